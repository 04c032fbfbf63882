/*
 * Tests the Unity host activity under Robolectric by reading what it logs: messages to the engine
 * under UnityPlayer.MESSAGE_TAG in the form "object.method: payload", lifecycle and input under
 * UnityPlayer.TAG, and calls into the ad and analytics SDK under CLSingleSdk.TAG. setUp calls
 * startSdk, keeps the ReplacementServer for tearDown, then creates the activity. awaitEngine polls
 * for a numbered engine message and returns its payload, and signIn uses it to wait for the open
 * id.
 */
package com.unity3d.player

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import com.kuoyou.clsdk.CLSingleSdk
import com.taptap.sdk.idleUntil
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.androidx.delegate.LeaderboardDelegateActivity
import com.taptap.sdk.server.ReplacementServer
import com.taptap.sdk.startSdk
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UnityPlayerActivityTest {
    private lateinit var server: ReplacementServer
    /**
     * The activity is built lazily, so it is created only when setUp touches it after startSdk;
     * activity reads through the controller, so lifecycle steps driven on the controller act on
     * the same instance.
     */
    private val controller by lazy { Robolectric.buildActivity(UnityPlayerActivity::class.java).setup() }
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        server = startSdk()
        controller
        // Runs the replies the activity queued while starting, such as the ad-loaded message the
        // first test expects, before any test reads the log.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun engine() = log(UnityPlayer.MESSAGE_TAG)

    /** The [count]-th message the engine got for [target] ("object.method"), once it arrives. */
    private fun awaitEngine(target: String, count: Int = 1): String {
        idleUntil { engine().count { it.startsWith("$target: ") } >= count }
        // count starts at 1 for the first match; the prefix includes ": " so a longer method name
        // that starts the same way is not counted, and the payload is everything after the first
        // ": ".
        return engine().filter { it.startsWith("$target: ") }[count - 1].substringAfter(": ")
    }

    private fun signIn() {
        activity.loginWithScopes()
        awaitEngine("LB.SetOpenID")
    }

    @Test
    fun startSetsUpTheEngineAndSdksAndForwardsLifecycleAndInput() {
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is UnityPlayer)
        // Exactly two messages after start: the sub-package id with an empty payload, then the
        // ad-loaded reply.
        assertEquals(listOf("Ads.SubPackageId: ", "Ads.ReturnInfo: 视频加载完成"), engine())
        assertNotNull(TapTapLeaderboard.getShareCallback())

        controller.pause()
        // Input is sent while the activity is paused, and the expected log shows that it still
        // reaches the player as injectEvent.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
        val time = SystemClock.uptimeMillis()
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        assertEquals(
            listOf("resume", "pause", "injectEvent KeyEvent", "injectEvent MotionEvent", "lowMemory"),
            log(UnityPlayer.TAG).filterNot { it.startsWith("windowFocusChanged") })
        assertTrue(log(CLSingleSdk.TAG).containsAll(listOf("onCreate", "onResume", "onPause")))
    }

    @Test
    fun playAdShowsTheLoadedAdRewardsAndLoadsTheNext() {
        activity.playAD("7")
        activity.playAD("8")
        // With no idle between the calls, the second playAD must already have answered with the
        // play-failure message, before the first show's callbacks run on the main looper.
        assertEquals("视频广告播放失败", engine().last().substringAfter(": "))
        // A second load-complete reply shows that the next ad was loaded.
        idleUntil { engine().count { it == "Ads.ReturnInfo: 视频加载完成" } == 2 }
        assertTrue(engine().contains("Ads.ReturnInfo: 给用户发放奖励"))
        // Advertise.toString puts adSpaceId first, so this prefix checks that the ad shown used
        // space 7, the first call's argument.
        assertTrue(log(CLSingleSdk.TAG).any { it.startsWith("onAdShow, advertise : Advertise{adSpaceId=7,") })
    }

    @Test
    fun analyticsCallsHandTheirStatisticsToTheSdk() {
        activity.login("u1")
        activity.register("u2")
        activity.setCost("p1", "gold", 6)
        activity.setEvent("boss")
        val reports = log(CLSingleSdk.TAG)
        // Statistics.toString prints the fields in a fixed order, so these prefixes check the role
        // name, a role level of 20 on login and 0 on register, and server 1, which the activity
        // fills in.
        assertTrue(reports.any { it.startsWith("onLogin Statistics{userID=u1, roleName=role01, roleLevel=20, serverId=1,") })
        assertTrue(reports.any { it.startsWith("onRegister Statistics{userID=u2, roleName=role01, roleLevel=0, serverId=1,") })
        // setCost("p1", "gold", 6) must report productNum 2 and virAmount 1 together with amount
        // 6.
        assertTrue(reports.any { it.contains("productId=p1, productNum=2, virCurrency=gold, virAmount=1, amount=6") })
        assertTrue(reports.any { it.startsWith("onCustomEvent") && it.contains("customEvent=boss") })
    }

    @Test
    fun signInStateReachesTheEngine() {
        activity.getCurrentTapAccount()
        assertEquals("未登录", awaitEngine("LB.CheckLoginReturn"))
        signIn()
        assertEquals("登录成功", awaitEngine("LB.CheckLoginReturn", 2))
        assertEquals("local-player", awaitEngine("LB.SetOpenID"))
        activity.getCurrentTapAccount()
        // Once signed in, a check sends the open id first and then 已登录.
        assertEquals(listOf("LB.SetOpenID: local-player", "LB.CheckLoginReturn: 已登录"), engine().takeLast(2))
    }

    @Test
    fun leaderboardBridgeSubmitsLoadsAndOpens() {
        signIn()
        activity.submitScores("lb-score", 9500)
        // The server's ranking is polled because the submit completes asynchronously.
        idleUntil { server.leaderboards.rankOf("lb-score", "local-player") == 1 }
        activity.loadCurrentPlayerLeaderboardScore("lb-score")
        val score = JSONObject(awaitEngine("LB.LoadScoreReturn"))
        assertEquals("Local Player 9500 1 lb-score",
            listOf("name", "score", "rank", "leaderboard_id").joinToString(" ") { score.get(it).toString() })

        activity.openLeaderboard("lb-score")
        // Opening the leaderboard only starts LeaderboardDelegateActivity; the test checks the
        // started component and does not run it.
        assertEquals(LeaderboardDelegateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cloudSaveBridgeAnswersEachTypeAndWritesTheData() {
        // Each cloud save call gets one CS.CloudSaveReturn, and reply(n) waits for the nth one, so
        // replies must be read in call order. The types seen are 1 for list, 2 for create and 3
        // for download.
        fun reply(count: Int) = JSONObject(awaitEngine("CS.CloudSaveReturn", count))
        activity.createArchive("/missing/save.dat", "slot", "info", "extra")
        // Creating from a missing file before sign-in is answered with issuccess false and type 2.
        assertEquals("false 2", reply(1).let { "${it["issuccess"]} ${it["type"]}" })

        signIn()
        val save = File(activity.filesDir, "save.dat").apply { writeText("level=3") }
        activity.createArchive(save.path, "slot", "info", "extra")
        // The uuid from the create reply names the save for the update, list and download that
        // follow.
        val uuid = reply(2).also { assertEquals("true 2 slot", "${it["issuccess"]} ${it["type"]} ${it["save_name"]}") }.getString("uuid")
        save.writeText("level=4")
        activity.updateArchive(uuid, save.path, "slot 2", "info 2", "extra 2")
        val fileId = reply(3).also { assertEquals("slot 2 info 2 extra 2", "${it["save_name"]} ${it["info"]} ${it["extra"]}") }.getString("fileid")
        activity.getArchiveList()
        assertEquals("true 1 $uuid", reply(4).let { "${it["issuccess"]} ${it["type"]} ${it["uuid"]}" })

        val out = File(activity.filesDir, "out.dat")
        activity.getArchiveData(fileId, uuid, out.path)
        assertEquals("true 3", reply(5).let { "${it["issuccess"]} ${it["type"]}" })
        // The download holds level=4, the content written before the update, so the update
        // replaced the data and not only the name and info.
        assertEquals("level=4", out.readText())
    }

    @Test
    fun storePageAndExitDialog() {
        activity.OpenTapTap()
        // OpenTapTap must start an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        activity.onBackPressed()
        assertEquals("退出确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
