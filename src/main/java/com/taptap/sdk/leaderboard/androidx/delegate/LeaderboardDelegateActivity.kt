/*
 * Opens the leaderboard dialog from any Activity by way of this host activity. createIntent
 * encodes the dialog arguments as JSON into an Intent extra. onCreate applies immersive window
 * settings, decodes that extra and shows the dialog fragment on this activity. Both sides must use
 * the same EXTRA_ARGUMENTS key and the same LeaderboardDialogArguments serializer.
 */
package com.taptap.sdk.leaderboard.androidx.delegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.components.androidx.immersive.ImmersiveUtils
import com.taptap.sdk.leaderboard.androidx.dialog.AndroidxLeaderboardDialogFragment
import com.taptap.sdk.leaderboard.androidx.target.FragmentActivityTarget
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class LeaderboardDelegateActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersiveUtils.applyImmersiveSettings(window)

        // If the extra is absent, no dialog is shown and the activity stays open with no content.
        val argumentsString = intent.getStringExtra(EXTRA_ARGUMENTS)
        argumentsString?.let {
            // kotlinx Json throws on malformed input, so an invalid extra fails onCreate.
            val arguments = Json.decodeFromString<LeaderboardDialogArguments>(argumentsString)
            AndroidxLeaderboardDialogFragment.newInstance(arguments)
                .show(FragmentActivityTarget(this))
        }
    }

    companion object {
        const val EXTRA_ARGUMENTS =
            "extra_com_taptap_sdk_leaderboard_androidx_leaderboard"

        fun createIntent(
            activity: Activity,
            arguments: LeaderboardDialogArguments
        ): Intent {
            return Intent(activity, LeaderboardDelegateActivity::class.java).apply {
                // The arguments travel as a JSON string, so they never need to be Parcelable.
                putExtra(
                    EXTRA_ARGUMENTS,
                    Json.encodeToString(arguments)
                )
            }
        }
    }
}
