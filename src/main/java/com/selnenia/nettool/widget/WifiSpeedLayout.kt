package com.selnenia.nettool.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import java.util.Locale

/**
 * The gauge with the speed in its middle. setSpeed shows a speed, then steps the gauge through
 * speeds, 100 ms a step, telling the callback of each step and then of the end.
 */
class WifiSpeedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var speeds: List<Long> = emptyList()
    var callback: CircleProgressView.Callback? = null
    private val gauge = CircleProgressView(context)
    private val speedText = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 28f
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        addView(gauge, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(speedText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Bytes a second, shown in MB/S. A new call drops the steps still pending.
     */
    fun setSpeed(speed: Long) {
        speedText.text = String.format(Locale.getDefault(), "%.2fMB/S", speed / 1024f / 1024f)
        mainHandler.removeCallbacksAndMessages(null)
        val steps = speeds
        val listener = callback
        steps.forEachIndexed { index, value ->
            mainHandler.postDelayed({
                gauge.progress = (value.toFloat() / FULL_SCALE).coerceIn(0f, 1f)
                listener?.onProgress(gauge.progress)
                if (index == steps.lastIndex) {
                    listener?.onFinish()
                }
            }, STEP_MS * index)
        }
    }

    private companion object {
        const val STEP_MS = 100L
        /** The gauge is full at 20 MB/S. */
        const val FULL_SCALE = 20f * 1024 * 1024
    }
}
