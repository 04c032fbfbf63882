/*
 * Draws an image view's content through a rounded-rectangle clip. The clip is rebuilt on every
 * draw from the current size and cornerRadius.
 */
package com.taptap.sdk.components.androidx.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.taptap.sdk.components.androidx.R

/**
 * An ImageView whose image is clipped to a rectangle with corners of [cornerRadius] pixels (the
 * layout attribute `cornerRadius`).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Read once from the layout's attributes and 0 (square corners) when unset; setting it redraws
     * the view.
     */
    var cornerRadius: Float = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
        .run { getDimension(R.styleable.RoundedImageView_cornerRadius, 0f).also { recycle() } }
        set(value) {
            field = value
            invalidate()
        }

    private val clip = Path()

    /**
     * save and restore keep the clip from reaching anything drawn on the canvas after this view's
     * content.
     */
    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
