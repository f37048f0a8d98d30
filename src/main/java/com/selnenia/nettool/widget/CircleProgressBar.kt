/*
 * setProgress stores the value and invalidates the view. onDraw recomputes the bounds from the
 * current size and draws both arcs on every pass.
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
 * A ring that fills clockwise from the top as progress goes from 0 to maxProgress.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var maxProgress: Int = 100
    private var progress: Int = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }
    private val bounds = RectF()

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke straddles its path, so an inset of the full stroke width keeps the stroke
        // inside the view.
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        // An alpha of 80 out of 255 makes the background track faint.
        paint.color = Color.argb(80, 255, 255, 255)
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // The division is in floats, so progress 30 of 100 sweeps 108 degrees. Progress is not
        // clamped to maxProgress.
        canvas.drawArc(bounds, -90f, 360f * progress / maxProgress, false, paint)
    }
}
