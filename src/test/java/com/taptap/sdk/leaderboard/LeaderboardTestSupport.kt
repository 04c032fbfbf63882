package com.taptap.sdk.leaderboard

import android.app.Activity
import com.taptap.sdk.idleUntil
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin

/**
 * Signs the local player in through the sign-in stand-in, as the game does.
 */
internal fun signIn(activity: Activity) {
    var account: TapTapAccount? = null
    TapTapLogin.loginWithScopes(activity, arrayOf("public_profile"), object : TapTapCallback<TapTapAccount> {
        override fun onSuccess(result: TapTapAccount) { account = result }
        override fun onFail(exception: TapTapException) = Unit
        override fun onCancel() = Unit
    })
    idleUntil { account != null }
}
