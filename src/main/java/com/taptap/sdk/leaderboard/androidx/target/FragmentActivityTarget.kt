package com.taptap.sdk.leaderboard.androidx.target

import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.leaderboard.ui.Target

/**
 * Shows a screen in [activity]'s fragment manager.
 */
class FragmentActivityTarget(private val activity: FragmentActivity) : Target {
    override val manager: Any get() = activity.supportFragmentManager
}
