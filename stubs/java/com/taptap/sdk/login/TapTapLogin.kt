// Stand-in for the sign-in service: signs the local player in without a server. The player's open
// id is the system property "sdk.login.open_id" (default "local-player"); the token's kid is that
// open id, which is how the replacement server knows the player.
package com.taptap.sdk.login

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.api.LoginService
import java.util.UUID

object TapTapLogin {

    const val OPEN_ID_PROPERTY = "sdk.login.open_id"

    private var currentTapAccount: TapTapAccount? = null

    /**
     * What the SDK's modules read of the sign-in.
     */
    val service = object : LoginService {
        override val currentTapAccount: TapTapAccount? get() = TapTapLogin.currentTapAccount
    }

    @JvmStatic
    fun getCurrentTapAccount(): TapTapAccount? = currentTapAccount

    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val openId = System.getProperty(OPEN_ID_PROPERTY, "local-player")
        val account = TapTapAccount(openId, "union-$openId", AccessToken(openId, UUID.randomUUID().toString()))
        currentTapAccount = account
        activity.runOnUiThread { callback.onSuccess(account) }
    }

    @JvmStatic
    fun logout() {
        currentTapAccount = null
    }
}
