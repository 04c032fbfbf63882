/*
 * Configures a row background state list: gray surface when selected, dialog white otherwise. Both
 * drawables are built from the fragment.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import com.taptap.sdk.components.androidx.kdrawable.KStateListDrawable

internal class StateDrawableInit(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : (KStateListDrawable) -> Unit {
    override fun invoke(stateDrawable: KStateListDrawable) {
        stateDrawable.selectedState(
            SurfaceGrayDrawable(fragment)
        )

        stateDrawable.defaultState(
            DialogWhiteDrawable(fragment)
        )
    }
}
