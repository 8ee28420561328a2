/*
 * Draws the image through a rounded-rectangle clip sized to the view on each draw.
 */
package com.draleria.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * 圆角图片：an ImageView (a Glide target) whose content is clipped to rounded corners.
 */
class ScaleRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This is 4 dp in pixels, so at density 3 the corner radius is 12 px.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so it follows size changes; save and restore keep the
        // clip off later drawing.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
