/*
 * Setting progress redraws a grey 270-degree track with a blue arc over it. Callback is the
 * interface WifiSpeedLayout uses to report each gauge step and then the end.
 */
package com.selnenia.nettool.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The speed gauge: an arc of 270 degrees, filled to progress (0 to 1).
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface Callback {
        fun onProgress(progress: Float)
        fun onFinish()
    }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 16f
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The inset equals the stroke width, which keeps the thick stroke inside the view.
        bounds.set(16f, 16f, width - 16f, height - 16f)
        paint.color = Color.LTGRAY
        // Angle 0 points to three o'clock and angles grow clockwise. Starting at 135 puts the
        // 90-degree gap at the bottom, and progress 0.5 sweeps 135 degrees.
        canvas.drawArc(bounds, 135f, 270f, false, paint)
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
        canvas.drawArc(bounds, 135f, 270f * progress, false, paint)
    }
}
