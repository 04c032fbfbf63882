package com.taptap.sdk.profile.androidx.internal

import android.content.Intent
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.profile.androidx.internal.delegate.UserProfileDelegateActivity

internal object TapProfileInternal {

    /**
     * Opens the card of the player with these ids in its own activity, over whatever is showing.
     */
    fun showProfile(openId: String, unionId: String) {
        val context = TapTapKit.context
        context.startActivity(
            UserProfileDelegateActivity.createIntent(context, openId, unionId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
