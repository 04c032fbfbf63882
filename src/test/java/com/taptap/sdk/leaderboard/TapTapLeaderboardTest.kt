/*
 * Calls the public leaderboard API against a replacement server and checks each result as
 * delivered to the response callback. Answer records success data or a failure code and message
 * and asserts that each delivery happens on the main thread; the call helper starts a request and
 * idles until an answer arrives. Tests cover submitting scores, the player's own score, paging,
 * player-centred windows, failures when signed out or for unknown leaderboards, registration of
 * global callbacks and the share callback, and the start, success and fail events logged per call
 * under a shared session id.
 */
package com.taptap.sdk.leaderboard

import android.app.Activity
import android.os.Looper
import com.taptap.sdk.idleUntil
import com.taptap.sdk.signIn
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection.PUBLIC
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest.ScoreItem
import com.taptap.sdk.leaderboard.data.response.common.Score
import com.taptap.sdk.server.ReplacementServer
import com.taptap.sdk.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapTapLeaderboardTest {

    private lateinit var server: ReplacementServer
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** What a call answered, on the main thread. */
    private class Answer<T> : TapTapLeaderboardResponseCallback<T> {
        var data: T? = null
        var failure: Pair<Int, String>? = null
        var done = false
        override fun onSuccess(data: T) = finish { this.data = data }
        override fun onFailure(code: Int, message: String) = finish { failure = code to message }
        private fun finish(block: () -> Unit) {
            assertSame(Looper.getMainLooper().thread, Thread.currentThread())
            block()
            done = true
        }
    }

    /**
     * Runs the request with a fresh Answer and keeps idling until that Answer reports done.
     */
    private fun <T> call(block: (Answer<T>) -> Unit): Answer<T> = Answer<T>().also { block(it); idleUntil { it.done } }

    /**
     * Formats each score as rank:name:score so pages compare as plain strings.
     */
    private fun List<Score>.shown() = map { "${it.rank}:${it.user.name}:${it.score}" }

    @Before
    fun start() {
        server = startSdk()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun submitScoresStoresThem() {
        signIn(activity)
        val items = listOf(ScoreItem("lb-score", 8000), ScoreItem("lb-weekly", 50))
        // The response echoes the submitted items, and the server then ranks the player second on
        // one board and first on the other.
        val answer = call { TapTapLeaderboard.submitScores(items, it) }
        assertEquals(items, answer.data!!.scores)
        assertEquals(2, server.leaderboards.rankOf("lb-score", "local-player"))
        assertEquals(1, server.leaderboards.rankOf("lb-weekly", "local-player"))
    }

    @Test
    fun loadsTheSignedInPlayersScoreAndRank() {
        signIn(activity)
        server.leaderboards.submit("lb-score", "local-player", 6000)
        val answer = call { TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("lb-score", PUBLIC, null, it) }
        // The seeded board holds 7000 and 5000 next to each other, so 6000 places the player
        // third, with a matching display string.
        assertEquals(Score(Score.User("Local Player"), 6000, 3, "3"), answer.data!!.currentUserScore)
    }

    @Test
    fun pagesThroughALeaderboard() {
        signIn(activity)
        // Passing no continuation token returns the first page, here three scores, plus a token
        // for the next page.
        val first = call { TapTapLeaderboard.loadLeaderboardScores("lb-score", PUBLIC, null, null, it) }.data!!
        assertEquals(listOf("1:Ada:9000", "2:Bo:7000", "3:Cy:5000"), first.scores.shown())
        assertEquals("High Score", first.leaderboard!!.name)
        val last = call { TapTapLeaderboard.loadLeaderboardScores("lb-score", PUBLIC, first.nextContinuationToken, null, it) }.data!!
        assertEquals(listOf("4:Dee:3000"), last.scores.shown())
        // An empty token on the last page means there are no more pages.
        assertEquals("", last.nextContinuationToken)
    }

    @Test
    fun loadsScoresAroundThePlayer() {
        signIn(activity)
        server.leaderboards.submit("lb-score", "local-player", 6000)
        // With a window of three around a player at 6000, one score above, the player and one
        // score below come back in rank order.
        val answer = call { TapTapLeaderboard.loadPlayerCenteredScores("lb-score", PUBLIC, null, 3, it) }
        assertEquals(listOf("2:Bo:7000", "3:Local Player:6000", "4:Cy:5000"), answer.data!!.scores.shown())
    }

    @Test
    fun failsWith500102WhenSignedOutAndWithTheServersErrorOtherwise() {
        val told = mutableListOf<Int>()
        val registered = object : TapTapLeaderboardCallback {
            override fun onLeaderboardResult(code: Int, message: String) { told += code }
        }
        TapTapLeaderboard.registerLeaderboardCallback(registered)
        try {
            // Signed out, each of the four calls fails with 500102, and the registered callback is
            // told of each failure as well.
            val failures = listOf(
                call { TapTapLeaderboard.submitScores(listOf(ScoreItem("lb-score", 1)), it) },
                call { TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("lb-score", PUBLIC, null, it) },
                call { TapTapLeaderboard.loadLeaderboardScores("lb-score", PUBLIC, null, null, it) },
                call { TapTapLeaderboard.loadPlayerCenteredScores("lb-score", PUBLIC, null, 3, it) },
            ).map { it.failure!!.first }
            assertEquals(List(4) { 500102 }, failures)
            idleUntil { told.size == 4 }
            assertEquals(List(4) { 500102 }, told)

            signIn(activity)
            // Signed in, an unknown leaderboard fails with the server's own code and message.
            val answer = call { TapTapLeaderboard.submitScores(listOf(ScoreItem("lb-none", 1)), it) }
            assertEquals(500101 to "no leaderboard lb-none", answer.failure)
            // This server error reaches only the response callback; the registered callback's
            // count stays at four.
            assertEquals(4, told.size)
        } finally {
            // Registered callbacks are global, so the finally block removes this one even when an
            // assertion fails.
            TapTapLeaderboard.unregisterLeaderboardCallback(registered)
        }
    }

    @Test
    fun keepsRegisteredCallbacksAndTheShareCallback() {
        val a = object : TapTapLeaderboardCallback {
            override fun onLeaderboardResult(code: Int, message: String) = Unit
        }
        val before = TapTapLeaderboard.getRegisteredLeaderboardCallbacks()
        // A null registration is ignored, while registering the same callback twice keeps both
        // entries.
        TapTapLeaderboard.registerLeaderboardCallback(null)
        TapTapLeaderboard.registerLeaderboardCallback(a)
        TapTapLeaderboard.registerLeaderboardCallback(a)
        // The getter returns a snapshot: later unregistering leaves it unchanged, as checked
        // below.
        val snapshot = TapTapLeaderboard.getRegisteredLeaderboardCallbacks()
        assertEquals(before + a + a, snapshot)
        // Each unregister removes one occurrence of the callback.
        TapTapLeaderboard.unregisterLeaderboardCallback(a)
        assertEquals(before + a, TapTapLeaderboard.getRegisteredLeaderboardCallbacks())
        assertEquals(before + a + a, snapshot)
        TapTapLeaderboard.unregisterLeaderboardCallback(a)
        assertEquals(before, TapTapLeaderboard.getRegisteredLeaderboardCallbacks())

        val share = object : TapTapLeaderboardShareCallback {
            override fun onShareSuccess(result: String) = Unit
            override fun onShareFailed(throwable: Throwable) = Unit
        }
        TapTapLeaderboard.setShareCallback(share)
        assertSame(share, TapTapLeaderboard.getShareCallback())
        TapTapLeaderboard.setShareCallback(null)
        assertNull(TapTapLeaderboard.getShareCallback())
    }

    @Test
    fun reportsEachCallsStartAndEndWithItsSessionId() {
        // The first call runs signed out and fails; the second runs signed in and succeeds, giving
        // four events in all.
        call { TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("lb-score", PUBLIC, null, it) }
        signIn(activity)
        call { TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("lb-score", PUBLIC, null, it) }
        idleUntil { openLog("TapLeaderboard/").size == 4 }
        val events = openLog("TapLeaderboard/").map {
            // Each event's session id is taken from its JSON, and its action from the text between
            // action= and the next space.
            val session = Regex("\"session_id\":\"([^\"]+)\"").find(it)!!.groupValues[1]
            it.substringAfter("action=").substringBefore(' ') to session
        }
        assertEquals(setOf("start", "fail", "success"), events.map { it.first }.toSet())
        // Grouping actions by session shows each call logged its own start with exactly one
        // outcome under a shared id.
        val bySession = events.groupBy({ it.second }, { it.first }).values.map { it.sorted() }.toSet()
        assertEquals(setOf(listOf("fail", "start"), listOf("start", "success")), bySession)
        // The fail event carries the error code and the API method name.
        assertTrue(openLog("action=fail").single().let { "500102" in it && "loadCurrentPlayerLeaderboardScore" in it })
    }
}
