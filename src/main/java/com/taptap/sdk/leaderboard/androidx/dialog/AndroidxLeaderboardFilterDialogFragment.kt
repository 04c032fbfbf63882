/*
 * Shows a centered filter dialog, closed by tapping outside it, with a left category list and a
 * right item list, built from JSON-encoded arguments. newInstance puts the encoded arguments in
 * the bundle and onCreate decodes them. onViewCreated attaches both list adapters, starts
 * collecting the view model's rank state, and then requests user scores for the current
 * leaderboard. Both lists are pinned to a height that is measured once and kept in a companion
 * field, so every later dialog in the process reuses it. The window width depends on the SDK
 * screen orientation, which onCreate reads.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.taptap.sdk.base.utils.ui.TapDensityUtils
import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.core.into
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.databinding.DialogFragmentFilterBinding
import com.taptap.sdk.leaderboard.androidx.utils.activityViewModels
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment
import com.taptap.sdk.leaderboard.ui.Target
import com.taptap.sdk.profile.internal.extension.uiStyle

import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class AndroidxLeaderboardFilterDialogFragment : AbstractDialogFragment(), ILeaderboardDialogFragment {

    override val action = "view"

    companion object {
        private const val EXTRA_ARGUMENTS = "extra_com_taptap_sdk_leaderboard_androidx_filter"
        private const val TAG = "com_taptap_sdk_leaderboard_androidx_leaderboard_filter_dialog_fragment"

        // 缓存的RecyclerView高度
        internal var cachedRecyclerViewHeight = 0

        fun newInstance(
            arguments: LeaderboardFilterArguments,
            callback: LeaderboardCallback? = null
        ): AndroidxLeaderboardFilterDialogFragment {
            return AndroidxLeaderboardFilterDialogFragment().apply {
                // The callback is kept only in this field, not in the bundle, so it is not part of
                // the saved arguments.
                leaderboardCallback = callback
                val bundle = Bundle().apply {
                    putString(EXTRA_ARGUMENTS, Json.encodeToString(arguments))
                }
                setArguments(bundle)
            }
        }
    }

    /**
     * Set only in onCreate, when the bundle holds the encoded arguments; without them, reading it
     * in loadData throws because it was never initialized.
     */
    internal lateinit var filterArguments: LeaderboardFilterArguments
    private lateinit var binding: DialogFragmentFilterBinding

    // 标志位，记录是否已经设置了固定高度
    internal var isHeightFixed = false

    internal var leaderboardCallback: LeaderboardCallback? = null

    internal var leftCategoryAdapter: ListAdapter? = null
    internal var rightItemsAdapter: ListAdapter? = null

    /**
     * 屏幕方向
     */
    private var orientation = 0

    internal val viewModel: LeaderboardViewModel by activityViewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(EXTRA_ARGUMENTS)
            ?.let { filterArguments = Json.decodeFromString<LeaderboardFilterArguments>(it) }
        // A value of 0 selects the narrower width in onStart, and any other value selects the
        // wider one.
        orientation = LeaderboardInitializeTask.sdkOptions.screenOrientation
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Window sizing happens here because the dialog window exists by onStart; if there is no
        // dialog or window, the block is skipped.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(shapeDrawable {
                cornerRadius = TapDensityUtils.getDp(16)
                solidColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.tap_sdk_extension_surface_gray
                )
            })
            window.attributes = window.attributes.apply {
                // For example, orientation 0 gives a window 344 dip wide and anything else gives
                // 420 dip; the height always wraps content.
                width = if (orientation == 0) {
                    TapDensityUtils.getDip(344)
                } else {
                    TapDensityUtils.getDip(420)
                }
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters are attached before the observer starts, so collected state has lists to
        // render into.
        leftCategoryAdapter = ListAdapter().also { it.into(binding.rvLeftCategories) }
        // 禁用ItemAnimator
        binding.rvRightItems.itemAnimator = null
        rightItemsAdapter = ListAdapter().also { it.into(binding.rvRightItems) }

        setupObservers()

        // 已缓存固定高度
        if (cachedRecyclerViewHeight > 0) {
            applyCachedHeight()
        }

        loadData()
    }

    /**
     * 加载初始数据
     */
    private fun loadData() {
        // 获取当前选中的排行榜ID
        val currentLeaderboardId = viewModel.rankState.value.curSelectedLeaderboard?.id ?: filterArguments.leaderboardId

        // 获取用户分数
        viewModel.getUserScores(
            sdkUserId = filterArguments.sdkUserId, leaderboardId = currentLeaderboardId
        )
        dialogTracker.apply {
            page("user_card").objectType("leader_board_switch")
                .putCtx("card_sdk_user_id", filterArguments.sdkUserId)
                .putCtx("ui_style_type", uiStyle)
        }
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // 监听RankState变化
            viewModel.rankState.collect(FilterStateCollector(this@AndroidxLeaderboardFilterDialogFragment))
        }
    }

    /**
     * 修复视图高度
     */
    internal fun fixViewHeightAfterDataLoaded() {
        // 如果已经有保存的高度，直接使用
        if (cachedRecyclerViewHeight > 0) {
            return
        }

        // Measures after the next layout pass, when the right list has a real size.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 移除监听器，避免重复调用
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val height = binding.rvRightItems.height
                // Example: a measured height of 600 px is cached and applied to both lists, and
                // every later dialog in the process starts at 600 px.
                if (height > 0) {
                    // 保存计算出的高度
                    cachedRecyclerViewHeight = height

                    // 立即应用该高度
                    applyCachedHeight()
                }
            }
        })
    }

    /**
     * 应用缓存的高度到所有RecyclerView
     */
    private fun applyCachedHeight() {
        if (cachedRecyclerViewHeight > 0) {
            // Both lists get the same fixed height, which replaces whatever height their layout
            // declared.
            binding.rvRightItems.layoutParams =
                binding.rvRightItems.layoutParams.apply { height = cachedRecyclerViewHeight }

            binding.rvLeftCategories.layoutParams =
                binding.rvLeftCategories.layoutParams.apply { height = cachedRecyclerViewHeight }

            isHeightFixed = true
        }
    }

    override fun show(target: Target) {
        // Target.manager must be a FragmentManager or the cast throws; TAG names this dialog
        // within that manager.
        show(target.manager as FragmentManager, TAG)
    }

    override fun hide() {
        this.dismiss()
    }
}
