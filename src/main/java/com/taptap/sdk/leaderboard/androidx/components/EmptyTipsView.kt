/*
 * Shows an icon, title and description for an empty leaderboard, or hides itself, according to a
 * State passed to setState. The current state is held in an observable delegate. It calls updateUI
 * only when the new state differs from the old one by data-class equality, so setting an identical
 * state again does nothing.
 */
package com.taptap.sdk.leaderboard.androidx.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.leaderboard.androidx.databinding.LeaderboardViewEmptyTipsBinding
import kotlin.properties.Delegates

class EmptyTipsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  private val binding =
    LeaderboardViewEmptyTipsBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * The initial Default(0) does not run updateUI, so the view keeps its inflated visibility until
   * a different state is set. Setting Default(0) first is also ignored.
   */
  private var curState: State by Delegates.observable(State.Default(0)) { _, oldValue, newValue ->
    if (oldValue != newValue) {
      updateUI(newValue)
    }
  }

  internal fun updateUI(newState: State) {
    when (newState) {
      is State.Empty -> {
        this.visibility = VISIBLE

        val ivEmptyIcon = binding.ivEmptyIcon
        val tvEmptyTitle = binding.tvEmptyTitle
        val tvEmptyDescription = binding.tvEmptyDescription

        ivEmptyIcon.setImageResource(newState.iconRes)
        tvEmptyTitle.setText(newState.title)
        tvEmptyDescription.setText(newState.description)

        // 0 selects the larger layout: a 200x160 dp icon with 16 sp and 14 sp text. 1 selects the
        // compact one: 140x112 dp with 14 sp and 10 sp. Any other value keeps the previous sizes.
        when (newState.screenOrientation) {
          0 -> {
            val iconParams = ivEmptyIcon.layoutParams
            iconParams.width = getDip(200)
            iconParams.height = getDip(160)
            ivEmptyIcon.layoutParams = iconParams
            tvEmptyTitle.textSize = 16F
            tvEmptyDescription.textSize = 14F
          }

          1 -> {
            val iconParams = ivEmptyIcon.layoutParams
            iconParams.width = getDip(140)
            iconParams.height = getDip(112)
            ivEmptyIcon.layoutParams = iconParams
            tvEmptyTitle.textSize = 14F
            tvEmptyDescription.textSize = 10F
          }
        }

      }

      is State.Default -> {
        this.visibility = GONE
      }
    }
  }

  fun setState(state: State) {
    curState = state
  }

  sealed class State {
    data class Default(val screenOrientation: Int) : State()
    data class Empty(
      @DrawableRes val iconRes: Int,
      val title: String,
      val description: String,
      val screenOrientation: Int
    ) : State()
  }
}
