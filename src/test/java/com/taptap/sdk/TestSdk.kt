package com.taptap.sdk

import android.app.Activity
import android.os.Looper
import com.taptap.sdk.common.network.SERVER_URL_PROPERTY
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.server.ReplacementServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the replacement server and initialises the SDK against it, as the game's scripts do.
 * Nobody is signed in afterwards.
 */
fun startSdk(options: TapTapSdkOptions = TapTapSdkOptions(clientId = "test-client")): ReplacementServer {
    val server = ReplacementServer.start()
    System.setProperty(SERVER_URL_PROPERTY, server.url)
    TapTapLogin.logout()
    TapTapSdk.init(RuntimeEnvironment.getApplication(), options)
    return server
}

/**
 * Runs the main looper until [done] holds, failing after five seconds.
 */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * Signs the local player in through the sign-in stand-in, as the game does.
 */
fun signIn(activity: Activity) {
    var account: TapTapAccount? = null
    TapTapLogin.loginWithScopes(activity, arrayOf("public_profile"), object : TapTapCallback<TapTapAccount> {
        override fun onSuccess(result: TapTapAccount) { account = result }
        override fun onFail(exception: TapTapException) = Unit
        override fun onCancel() = Unit
    })
    idleUntil { account != null }
}
