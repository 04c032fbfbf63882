/*
 * Exposure callback for leaderboard rows; invoke receives the holder and performs no action.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

class LeaderboardExposure : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
    }
}
