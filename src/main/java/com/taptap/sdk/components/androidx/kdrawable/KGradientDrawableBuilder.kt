/*
 * Exposes a GradientDrawable through the KGradientDrawable interface. Every property setter writes
 * straight to the target, and each block method hands the same target to a sub-builder, runs the
 * block, then builds it. Because all writes land on one drawable, the last call wins where
 * settings overlap.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.components.androidx.kdrawable.corners.KCornersBuilder
import com.taptap.sdk.components.androidx.kdrawable.error.NoGetterError
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradient
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradientBuilder
import com.taptap.sdk.components.androidx.kdrawable.shape.KShape
import com.taptap.sdk.components.androidx.kdrawable.size.KSize
import com.taptap.sdk.components.androidx.kdrawable.size.KSizeBuilder
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStrokeBuilder
import com.taptap.sdk.components.androidx.kdrawable.utils.VersionUtil

internal class KGradientDrawableBuilder(
    override val target: GradientDrawable
) : KGradientDrawable {

    override fun size(block: KSize.() -> Unit): KSize {
        return KSizeBuilder(target).apply(block).build()
    }

    /**
     * Setting 48 calls setSize(48, 48), while the getter reads intrinsicWidth only.
     */
    override var size: Int
        get() = target.intrinsicWidth
        set(value) {
            target.setSize(value, value)
        }

    /**
     * The default Rectangle is only stored in the backing field, and the target's shape changes
     * only when this setter runs.
     */
    override var shape: KShape = KShape.Rectangle
        set(value) {
            target.shape = value.raw
            field = value
        }

    override fun corners(block: KCorners.() -> Unit): KCorners {
        return KCornersBuilder(target).apply(block).build()
    }

    /**
     * When VersionUtil.isAtLeastN is false, the getter returns NaN instead of reading the target.
     */
    override var cornerRadius: Float
        get() = if (VersionUtil.isAtLeastN) target.cornerRadius else Float.NaN
        set(value) {
            target.cornerRadius = value
        }

    /**
     * This property is write-only, and reading it throws NoGetterError.
     */
    override var solidColor: Int
        get() = throw NoGetterError()
        set(value) {
            target.setColor(value)
        }

    override fun gradient(block: KGradient.() -> Unit): KGradient {
        return KGradientBuilder(target).apply(block).build()
    }

    override fun stroke(block: KStroke.() -> Unit): KStroke {
        return KStrokeBuilder(target).apply(block).build()
    }

    fun build(): KGradientDrawable = this
}
