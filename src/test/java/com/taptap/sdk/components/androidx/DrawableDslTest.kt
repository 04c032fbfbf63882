/*
 * Exercises the drawable builder functions: a shape builder whose nested blocks set fill, corners,
 * stroke, size and gradient on a GradientDrawable, a state-list builder, and ripple, layer and
 * tint wrappers. Each check casts the result to its platform class and reads it back through the
 * platform's own getters, so the tests rely on the builders returning those concrete types.
 */
package com.taptap.sdk.components.androidx

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import com.taptap.sdk.components.androidx.kdrawable.error.NoGetterError
import com.taptap.sdk.components.androidx.kdrawable.layerDrawable
import com.taptap.sdk.components.androidx.kdrawable.rippleDrawable
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.components.androidx.kdrawable.stateListDrawable
import com.taptap.sdk.components.androidx.kdrawable.tintDrawable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableDslTest {

    @Test
    fun shapeDrawableAppliesEveryBlock() {
        // radius sets all four corners and topLeft then overrides one of them; cornerRadii holds
        // eight values as x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so 4
        // everywhere with 9 first gives [9, 9, 4, 4, 4, 4, 4, 4].
        val drawable = shapeDrawable {
            solidColor = Color.RED
            corners { radius = 4f; topLeft = 9f }
            stroke { width = 2f; color = Color.BLUE }
            size { width = 30; height = 20 }
        } as GradientDrawable

        assertEquals(Color.RED, drawable.color!!.defaultColor)
        assertArrayEquals(floatArrayOf(9f, 9f, 4f, 4f, 4f, 4f, 4f, 4f), drawable.cornerRadii, 0f)
        assertEquals(30, drawable.intrinsicWidth)
        assertEquals(20, drawable.intrinsicHeight)

        val gradient = shapeDrawable {
            gradient { colors = intArrayOf(Color.WHITE, Color.BLACK); orientation = GradientDrawable.Orientation.LEFT_RIGHT }
        } as GradientDrawable
        assertArrayEquals(intArrayOf(Color.WHITE, Color.BLACK), gradient.colors)
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.orientation)
    }

    /**
     * solidColor is write-only, so reading it on the right-hand side must throw NoGetterError
     * before any drawable is returned.
     */
    @Test(expected = NoGetterError::class)
    fun solidColorCannotBeRead() {
        shapeDrawable { solidColor = solidColor }
    }

    @Test
    fun stateListPicksSelectedOrDefault() {
        val selected = ColorDrawable(Color.GRAY)
        val default = ColorDrawable(Color.WHITE)
        val drawable = stateListDrawable {
            selectedState { selected }
            defaultState { default }
        } as StateListDrawable

        // Setting the state array makes the StateListDrawable choose its current child; an empty
        // array matches no specific state and falls back to the entry added by defaultState.
        drawable.state = intArrayOf(android.R.attr.state_selected)
        assertSame(selected, drawable.current)
        drawable.state = intArrayOf()
        assertSame(default, drawable.current)
    }

    @Test
    fun rippleLayerAndTintBuildWithoutTouchingTheirInput() {
        val content = shapeDrawable { solidColor = Color.GREEN }
        // Layer 0 of the ripple must be the very content instance passed in, not a copy.
        assertSame(content, (rippleDrawable(Color.BLACK, content) as RippleDrawable).getDrawable(0))
        assertEquals(2, (layerDrawable(content, ColorDrawable()) as LayerDrawable).numberOfLayers)

        // Tinting must return a new drawable and leave the source's green fill as it was; a null
        // source yields null instead of throwing.
        val tinted = tintDrawable(Color.YELLOW, content)!!
        assertNotSame(content, tinted)
        assertEquals(Color.GREEN, (content as GradientDrawable).color!!.defaultColor)
        assertNull(tintDrawable(Color.YELLOW, null))
    }
}
