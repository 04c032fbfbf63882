/*
 * Builds a new shape drawable with 8 dp corners on each invoke, filled with the surface gray color
 * that onStart also uses for the dialog window, which has 16 dp corners.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.taptap.sdk.base.utils.ui.TapDensityUtils
import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable

internal class SurfaceGrayDrawable(
  private val fragment: AndroidxLeaderboardFilterDialogFragment
) : () -> Drawable {

  override fun invoke(): Drawable {
    return shapeDrawable {
      // Resolving the color needs an attached fragment; otherwise requireContext throws.
      solidColor = ContextCompat.getColor(
        fragment.requireContext(),
        R.color.tap_sdk_extension_surface_gray
      )
      cornerRadius = TapDensityUtils.getDp(8)
    }
  }
}
