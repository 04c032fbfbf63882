package com.taptap.sdk.leaderboard.androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.taptap.sdk.leaderboard.androidx.R

/**
 * View binding of `leaderboard_view_empty_tips.xml`.
 */
class LeaderboardViewEmptyTipsBinding private constructor(
    val root: LinearLayout,
    val ivEmptyIcon: ImageView,
    val tvEmptyTitle: TextView,
    val tvEmptyDescription: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LeaderboardViewEmptyTipsBinding {
            val root: View = inflater.inflate(R.layout.leaderboard_view_empty_tips, parent, false)
            if (attachToParent) parent?.addView(root)
            return LeaderboardViewEmptyTipsBinding(
                root as LinearLayout,
                root.findViewById(R.id.iv_empty_icon),
                root.findViewById(R.id.tv_empty_title),
                root.findViewById(R.id.tv_empty_description)
            )
        }
    }
}
