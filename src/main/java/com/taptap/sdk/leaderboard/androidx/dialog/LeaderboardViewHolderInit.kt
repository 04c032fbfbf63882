/*
 * Runs once for each created leaderboard view holder. It finds the name text and radio image and
 * attaches the click listener. It then registers a LeaderboardItemBinder that holds those views
 * for every later bind.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.widget.ImageView
import android.widget.TextView

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.leaderboard.androidx.R

/**
 * 初始化
 */
internal class LeaderboardViewHolderInit(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        val radioButton: ImageView = holder.itemView.findViewById(R.id.radioButton)
        val tvOptionName: TextView = holder.itemView.findViewById(R.id.tvOptionName)
        // The listener keeps the holder rather than an item, and it resolves the row's data only
        // when clicked.
        holder.itemView.setOnClickListener(LeaderboardItemClickListener(holder, fragment))
        holder.onBindViewHolder(
            LeaderboardItemBinder(
                tvOptionName,
                radioButton
            )
        )
    }
}
