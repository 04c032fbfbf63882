/*
 * Inflates the leaderboard dialog layout once and holds its root with a container ViewGroup and a
 * close view, both looked up by id under that root.
 */
package com.taptap.sdk.leaderboard.androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.leaderboard.androidx.R

/**
 * The views of layout dialog_fragment_leaderboard.
 */
class DialogFragmentLeaderboardBinding private constructor(
    val root: View,
    val webViewContainer: ViewGroup,
    val leaderboardWebClose: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFragmentLeaderboardBinding {
            val root = inflater.inflate(R.layout.dialog_fragment_leaderboard, parent, false)
            // The root is attached only on request; a null parent means it is returned unattached.
            if (attachToParent) parent?.addView(root)
            return DialogFragmentLeaderboardBinding(
                root,
                root.findViewById(R.id.webViewContainer),
                root.findViewById(R.id.leaderboardWebClose)
            )
        }
    }
}
