/*
 * Carries the open id and union id as intent extras built by createIntent. On first creation it
 * reads them and places the profile fragment as the window's whole content.
 */
package com.taptap.sdk.profile.androidx.internal.delegate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.components.androidx.immersive.ImmersiveUtils
import com.taptap.sdk.profile.androidx.internal.ui.AndroidxUserProfileDialogFragment

/**
 * Hosts the profile card; the card finishes it to close.
 */
internal class UserProfileDelegateActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveUtils.applyImmersiveSettings(window)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second card.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty string rather than null.
            val fragment = AndroidxUserProfileDialogFragment.newInstance(
                intent.getStringExtra(EXTRA_OPEN_ID).orEmpty(),
                intent.getStringExtra(EXTRA_UNION_ID).orEmpty()
            )
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        /**
         * The keys are private, so createIntent is the only way to fill them.
         */
        private const val EXTRA_OPEN_ID = "extra_com_taptap_sdk_profile_open_id"
        private const val EXTRA_UNION_ID = "extra_com_taptap_sdk_profile_union_id"

        fun createIntent(context: Context, openId: String, unionId: String): Intent =
            Intent(context, UserProfileDelegateActivity::class.java)
                .putExtra(EXTRA_OPEN_ID, openId)
                .putExtra(EXTRA_UNION_ID, unionId)
    }
}
