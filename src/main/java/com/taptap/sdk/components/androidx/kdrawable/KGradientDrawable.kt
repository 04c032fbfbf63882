/*
 * Declares the receiver of the shape DSL. It has plain properties for size, shape, corner radius
 * and solid colour, plus nested blocks for the size, corners, gradient and stroke parts.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradient
import com.taptap.sdk.components.androidx.kdrawable.shape.KShape
import com.taptap.sdk.components.androidx.kdrawable.size.KSize
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke

/**
 * What [shapeDrawable]'s block may set on the [GradientDrawable] it builds.
 */
interface KGradientDrawable {
    val target: GradientDrawable
    var size: Int
    var shape: KShape
    var cornerRadius: Float
    var solidColor: Int

    /**
     * Each block-taking method returns the part that its block configured.
     */
    fun size(block: KSize.() -> Unit): KSize
    fun corners(block: KCorners.() -> Unit): KCorners
    fun gradient(block: KGradient.() -> Unit): KGradient
    fun stroke(block: KStroke.() -> Unit): KStroke
}
