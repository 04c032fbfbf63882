/*
 * Inflates the empty-tips layout and holds its root with one ImageView and two TextViews found by
 * id, so callers can set the icon and texts without looking up views again.
 */
package com.taptap.sdk.leaderboard.androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.leaderboard.androidx.R

/**
 * The views of layout leaderboard_view_empty_tips.
 */
class LeaderboardViewEmptyTipsBinding private constructor(
    val root: View,
    val ivEmptyIcon: ImageView,
    val tvEmptyTitle: TextView,
    val tvEmptyDescription: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LeaderboardViewEmptyTipsBinding {
            val root = inflater.inflate(R.layout.leaderboard_view_empty_tips, parent, false)
            // The inflate call above never attaches, so this is the only place the root joins
            // parent, and only when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return LeaderboardViewEmptyTipsBinding(
                root,
                root.findViewById(R.id.ivEmptyIcon),
                root.findViewById(R.id.tvEmptyTitle),
                root.findViewById(R.id.tvEmptyDescription)
            )
        }
    }
}
