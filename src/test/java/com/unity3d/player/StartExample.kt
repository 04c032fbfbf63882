package com.unity3d.player

import android.os.Looper
import com.taptap.sdk.common.network.SERVER_URL_PROPERTY
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.server.ReplacementServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Starts the program the way the game engine does, with Robolectric as the Android host, and
 * prints every message that reached the engine. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun run() {
        val server = ReplacementServer.start()
        System.setProperty(SERVER_URL_PROPERTY, server.url)
        TapTapSdk.init(RuntimeEnvironment.getApplication(), TapTapSdkOptions(clientId = "game"))

        val activity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        activity.getCurrentTapAccount()
        activity.loginWithScopes()
        idle()
        activity.submitScores("lb-score", 8000)
        idle()
        activity.loadCurrentPlayerLeaderboardScore("lb-score")
        val save = File(activity.filesDir, "save.dat").apply { writeText("level=1") }
        activity.createArchive(save.path, "slot", "first save", "")
        idle()
        activity.playAD("1")
        idle()

        ShadowLog.getLogsForTag(UnityPlayer.MESSAGE_TAG).forEach { println("engine <- ${it.msg}") }
        server.stop()
    }

    /** Lets the SDK's background requests answer on the main thread. */
    private fun idle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
