/*
 * Builds a new shape drawable with no corners on each invoke, filled with the dialog white color
 * resolved through the given fragment's context.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable

internal class DialogWhiteDrawable(
  private val fragment: AndroidxLeaderboardFilterDialogFragment
) : () -> Drawable {

  override fun invoke(): Drawable {
    return shapeDrawable {
      // requireContext throws if the fragment is not attached when invoked.
      solidColor = ContextCompat.getColor(
        fragment.requireContext(),
        R.color.tap_sdk_extension_dialog_white
      )
    }
  }
}
