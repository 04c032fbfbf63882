/*
 * Handles a tap on a leaderboard item. It submits a click tracking event that records whether a
 * follow button shows and the card's user id. Then it opens the leaderboard filter through the
 * view model, with a callback that forwards the chosen leaderboard back to it.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class LeaderBoardClickListener(
    private val state: UserProfileState,
    private val holder: DefaultViewHolder,
    private val viewModel: UserProfileViewModel,
    private val fragment: Fragment
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        DefaultTrackEvent.Builder("click")
            .page("user_card")
            .putCtx("has_follow_btn", state.hasFollowBtn(state.isFollowing))
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("user_card_leader_board_button")
            .build()
            .submit()
        // The tag is read at click time, after tracking, so the event is still submitted when no
        // model is bound and the filter then does not open.
        val model = holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.LeaderBoard>
        val data = model?.model ?: return
        viewModel.openLeaderboardFilter(
            fragment,
            data.leaderboardId,
            data.sdkUserId,
            LeaderboardFilterCallback(viewModel)
        )
    }
}
