/*
 * Builds the card as a list of rows from each loaded UserProfileState and gives them to one
 * ListAdapter. onCreate starts the load only while the view model is still Loading,
 * registerObservers collects the state while the fragment is started, and an Error finishes the
 * host activity. Rows come in a fixed order, optional rows are dropped by their conditions, and
 * each holder that needs tracking registers an element tracker when it is created.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.core.LayoutViewModel
import com.taptap.sdk.components.androidx.adapter.core.getView
import com.taptap.sdk.components.androidx.adapter.core.into
import com.taptap.sdk.components.androidx.adapter.diff.calculateDiff
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.profile.androidx.internal.base.BaseProfileFragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModelFactory
import com.taptap.sdk.profile.internal.ui.IUserProfileDialogFragment
import com.taptap.sdk.profile.internal.ui.UiState

/**
 * The profile card: the rows of the loaded [UserProfileState], in its host activity.
 */
internal class AndroidxUserProfileDialogFragment : BaseProfileFragment(), IUserProfileDialogFragment {

    /**
     * Page name passed to every element tracker registered here.
     */
    override val trackPage: String = "user_card"

    /**
     * Scoped to the fragment, so it outlives configuration changes and keeps its state; the
     * Loading check in onCreate relies on that.
     */
    private val viewModel: UserProfileViewModel by viewModels { UserProfileViewModelFactory }

    /**
     * One adapter for the fragment's whole life; onViewCreated attaches it to each newly created
     * list view.
     */
    private val adapter = ListAdapter()

    override fun registerObservers() {
        // launchWhenStarted pauses collection while the fragment is stopped. When collection
        // resumes, the StateFlow hands over only its latest value.
        lifecycleScope.launchWhenStarted {
            viewModel.userProfileState.collect { uiState ->
                when (uiState) {
                    is UiState.Success -> adapter.calculateDiff(rows(uiState.data))
                    // The view model has told the player why; an empty card has nothing to show.
                    is UiState.Error -> hide()
                    // Loading leaves the adapter as it is, which is empty before the first result.
                    UiState.Loading -> Unit
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new view model (a new card, or one restored after the process ended) loads the profile.
        if (viewModel.userProfileState.value == UiState.Loading) {
            val args = requireArguments()
            // Missing arguments load with empty ids. After an Error the state is no longer
            // Loading, so recreating the fragment does not retry.
            viewModel.getUserProfile(args.getString(ARG_OPEN_ID).orEmpty(), args.getString(ARG_UNION_ID).orEmpty())
        }
    }

    /**
     * Not attached here; the fragment manager adds the view to its container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.into(view.findViewById<RecyclerView>(R.id.user_profile_list))
    }

    override fun hide() {
        // The card is the activity's only content, so finishing the activity closes it.
        requireActivity().finish()
    }

    /**
     * listOfNotNull drops every row whose takeIf failed. For example, achievementsTotal 0, an
     * empty spentCoupon and an empty leaderboardId leave two rows: the header and a button row.
     * The header and one of the two button variants are always present.
     */
    private fun rows(state: UserProfileState): List<LayoutViewModel<out UserProfileState.Row>> = listOfNotNull(
        LayoutViewModel(
            R.layout.item_user_profile_header,
            UserProfileState.Header(state.bgImg, state.avatar, state.userName)
        ).apply {
            // The binder captures the state of this rows call. Each Success builds new view
            // models, so later states bring their own binders.
            onCreateViewHolder { holder ->
                holder.onBindViewHolder(
                    HeaderBinder(
                        state,
                        holder.getView(R.id.item_user_profile_header_background),
                        this@AndroidxUserProfileDialogFragment,
                        holder.getView(R.id.item_user_profile_header_avatar),
                        holder.getView(R.id.item_user_profile_header_name)
                    )
                )
            }
        },
        LayoutViewModel(
            R.layout.item_user_profile_achievement,
            UserProfileState.Achievement("成就", state.hasPlatinum, state.completedCount, state.achievementsTotal)
        ).apply {
            onCreateViewHolder(AchievementBinder())
            onExposure(AchievementExposure())
        }.takeIf { state.achievementsTotal > 0 },
        LayoutViewModel(
            R.layout.item_user_profile_game_duration,
            UserProfileState.GameDuration("游戏时长", state.spentCoupon)
        ).apply {
            onCreateViewHolder(GameDurationBinder())
            onExposure(GameDurationExposure())
        }.takeIf { state.spentCoupon.isNotEmpty() },
        LayoutViewModel(
            R.layout.item_user_profile_leaderboard,
            UserProfileState.LeaderBoard(
                state.leaderboardId,
                state.leaderboardName,
                state.sdkUserId,
                state.scoreRank,
                state.scoreRankDisplay
            )
        ).apply {
            // For each created holder this binds the name and rank, sets a click listener that
            // gets the view model and this fragment, and registers a tracker on the row view.
            onCreateViewHolder { holder ->
                holder.onBindViewHolder(
                    LeaderBoardBinder(
                        holder.getView(R.id.item_user_profile_leaderboard_name),
                        holder.getView(R.id.item_user_profile_leaderboard_rank),
                        state
                    )
                )
                holder.itemView.setDebounceClickListener(
                    LeaderBoardClickListener(state, holder, viewModel, this@AndroidxUserProfileDialogFragment)
                )
                trackElement(holder.itemView, "user_card_leader_board_button", state)
            }
        }.takeIf { state.leaderboardId.isNotEmpty() },
        if (state.isFriend) {
            // isFriend chooses the layout; both variants take the same model from followButton.
            LayoutViewModel(R.layout.item_user_profile_actions, followButton(state)).apply {
                onCreateViewHolder { holder ->
                    ProfileActionsBinder(this@AndroidxUserProfileDialogFragment, state, viewModel).invoke(holder)
                    // The chat and invite containers are tracked separately, each with its own
                    // object type.
                    trackElement(holder.getView(R.id.profile_chat_container), "message_btn", state)
                    trackElement(holder.getView(R.id.profile_invite_container), "invite_game_online_btn", state)
                }
            }
        } else {
            LayoutViewModel(R.layout.item_user_profile_follow_button, followButton(state)).apply {
                onCreateViewHolder { holder ->
                    val button = holder.getView<TextView>(R.id.item_user_profile_follow_button)
                    // The button is looked up once and shared by its binder and its tracker.
                    holder.onBindViewHolder(
                        FollowButtonBinder(button, state, this@AndroidxUserProfileDialogFragment, viewModel)
                    )
                    trackElement(button, "follow_btn", state)
                }
            }
        }
    )

    /**
     * Used by both button rows, so they bind the same four values.
     */
    private fun followButton(state: UserProfileState) =
        UserProfileState.FollowButton(state.following, state.isPlayerSelf, state.isDeleted, state.isDeactivated)

    private fun trackElement(view: View, objType: String, state: UserProfileState) {
        // Each tracker gets the fragment's trackCtxMap plus two card keys. Kotlin's map plus lets
        // these keys replace same-named entries of trackCtxMap.
        registerElementTracker(
            view,
            trackPage,
            objType,
            trackCtxMap + mapOf(
                "has_follow_btn" to state.hasFollowBtn(state.isFollowing),
                "card_sdk_user_id" to state.sdkUserId
            )
        )
    }

    companion object {
        private const val ARG_OPEN_ID = "open_id"
        private const val ARG_UNION_ID = "union_id"

        /**
         * The ids travel in the arguments Bundle, which the fragment manager keeps across
         * recreation; onCreate reads them back.
         */
        fun newInstance(openId: String, unionId: String) = AndroidxUserProfileDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_OPEN_ID, openId)
                putString(ARG_UNION_ID, unionId)
            }
        }
    }
}
