/*
 * Draws a horizontal track with evenly spaced stops, one per entry in fontSizes, plus a thumb
 * drawn at centerX. Stop positions come from stopX, which uses parentWidth once setParentWidth
 * supplies it and the view's own width before that. While dragging, a caller uses move or
 * setCenter, which clamp the thumb but leave currentIndex unchanged and do not call invalidate. On
 * release, adJustCenter snaps the thumb, updates the index and redraws; getFontSize maps that
 * index back to a size.
 */
package com.jalletro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.telbenex.base.ConfigKeep

/**
 * 字体大小滑块：a line with one stop per font size (14, 16, 18, 20, 22) and a round thumb. The
 * thumb starts at the stored size (ConfigKeep.textSize, 18 by default). move/setCenter place the
 * thumb (kept between the first and last stop); adJustCenter snaps it to the nearest stop.
 */
class SliderFont @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val fontSizes = floatArrayOf(14f, 16f, 18f, 20f, 22f)

    private val density = resources.displayMetrics.density
    /**
     * These sizes are given in dp and scaled to pixels once, at construction.
     */
    private val sideMargin = 30 * density
    private val tickHeight = 6 * density
    private val thumbRadius = 12 * density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        strokeWidth = 1 * density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        style = Paint.Style.STROKE
        strokeWidth = 1 * density
    }

    private var parentWidth = 0
    /**
     * Starts at the stop nearest the stored size: an unlisted 17 maps to index 1 (16), because on
     * a tie the lower index is kept.
     */
    private var currentIndex = indexOfSize(ConfigKeep.textSize.toFloat())

    /**
     * Thumb centre x; NaN until the stops are known, then the current stop's position.
     */
    private var centerX = Float.NaN

    fun setParentWidth(width: Int) {
        parentWidth = width
        // Setting the width moves the thumb back to the current stop, discarding any unsnapped
        // drag position.
        centerX = stopX(currentIndex)
    }

    fun move(dx: Float) {
        setCenter(currentCenter() + dx)
    }

    fun setCenter(x: Float) {
        // With a 1000 px track at density 2, the stops span 60 to 940, so setCenter(1200) puts the
        // thumb at 940.
        centerX = x.coerceIn(stopX(0), stopX(fontSizes.size - 1))
    }

    /**
     * 吸附到最近的刻度，返回其序号
     */
    fun adJustCenter(x: Float): Int {
        var nearest = 0
        for (i in fontSizes.indices) {
            // Strict less-than keeps the lower index on a tie, so a point exactly midway between
            // two stops snaps left.
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(nearest) - x)) nearest = i
        }
        currentIndex = nearest
        centerX = stopX(nearest)
        invalidate()
        return nearest
    }

    fun getFontSize(index: Int): Float = fontSizes[index]

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        canvas.drawLine(stopX(0), cy, stopX(fontSizes.size - 1), cy, linePaint)
        for (i in fontSizes.indices) {
            canvas.drawLine(stopX(i), cy - tickHeight, stopX(i), cy + tickHeight, linePaint)
        }
        val cx = currentCenter()
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint)
        canvas.drawCircle(cx, cy, thumbRadius, thumbBorderPaint)
    }

    /**
     * While centerX is NaN, the thumb is drawn at the current stop, so it follows width changes
     * until a position is set.
     */
    private fun currentCenter(): Float = if (centerX.isNaN()) stopX(currentIndex) else centerX

    private fun trackWidth(): Float = (if (parentWidth > 0) parentWidth else width).toFloat()

    private fun stopX(index: Int): Float {
        val usable = trackWidth() - 2 * sideMargin
        // Stop 2 on a 1000 px track at density 2 is 60 + 880 * 2 / 4 = 500.
        return sideMargin + usable * index / (fontSizes.size - 1)
    }

    private fun indexOfSize(size: Float): Int {
        var nearest = 0
        for (i in fontSizes.indices) {
            if (Math.abs(fontSizes[i] - size) < Math.abs(fontSizes[nearest] - size)) nearest = i
        }
        return nearest
    }
}
