package com.selnenia.nettool.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

/**
 * A small wheel whose bar moves from 0 toward the progress set, spinSpeed turns a second, one
 * step a frame. Each step is reported to the callback; the last report is exactly progress.
 * Once isSpinning is cleared, the wheel takes no further step until progress is set again.
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var spinProgress: Float = 0f
    var spinSpeed: Float = 1f
    var barWidth: Int = 2
    var rimWidth: Int = 2
    var barColor: Int = Color.GREEN
    var rimColor: Int = Color.LTGRAY
    var isSpinning: Boolean = false
    var isFinished: Boolean = false
    var progress: Float = 0f
        set(value) {
            field = value
            isSpinning = true
            mainHandler.removeCallbacks(stepper)
            mainHandler.postDelayed(stepper, FRAME_MS)
        }

    private var callback: ((Float) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private val stepper = object : Runnable {
        override fun run() {
            if (!isSpinning) return
            spinProgress = minOf(progress, spinProgress + spinSpeed * FRAME_MS / 1000f)
            invalidate()
            callback?.invoke(spinProgress)
            if (spinProgress < progress) {
                mainHandler.postDelayed(this, FRAME_MS)
            }
        }
    }

    fun setCallback(callback: (Float) -> Unit) {
        this.callback = callback
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = maxOf(barWidth, rimWidth).toFloat()
        bounds.set(inset, inset, width - inset, height - inset)
        paint.strokeWidth = rimWidth.toFloat()
        paint.color = rimColor
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.strokeWidth = barWidth.toFloat()
        paint.color = barColor
        canvas.drawArc(bounds, -90f, if (isFinished) 360f else 360f * spinProgress, false, paint)
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
