/*
 * Opens the leaderboard switch dialog against a local replacement server with a signed-in player
 * and inspects its two lists: categories on the left and leaderboards on the right. Setup asks the
 * leaderboard service to show the dialog from a bare fragment standing in for a card, then waits
 * until the dialog is a child fragment and its right list has rows, so every test starts from a
 * loaded dialog. Picks are collected through the callback, and analytics events are read back from
 * log lines under the OpenLog tag.
 */
package com.taptap.sdk.leaderboard

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.idleUntil
import com.taptap.sdk.signIn
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.androidx.R
import com.taptap.sdk.leaderboard.androidx.data.RankState.Group.Leaderboard
import com.taptap.sdk.leaderboard.androidx.dialog.AndroidxLeaderboardFilterDialogFragment
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.server.ReplacementServer
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LeaderboardFilterDialogTest {

    private lateinit var server: ReplacementServer
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val picks = mutableListOf<List<Any?>>()
    private lateinit var dialog: AndroidxLeaderboardFilterDialogFragment

    @Before
    fun openDialog() {
        // The server must be running and the player signed in before the service is asked for the
        // dialog, since the lists are loaded from the server.
        server = startSdk()
        signIn(activity)
        val card = Fragment()
        // commitNow attaches the host fragment synchronously, so its child fragment manager is
        // ready when the dialog is shown.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        // The dialog opens preselected on this leaderboard id, and the user id is carried into the
        // reported events.
        ServiceManager.getService(LeaderboardService::class.java)!!.showLeaderboard(card, "lb-speed", "u101",
            object : LeaderboardCallback {
                override fun onLeaderboardChange(id: String, name: String, rank: Long?, rankDisplay: String?) {
                    picks += listOf(id, name, rank, rankDisplay)
                }
            })
        idleUntil { card.childFragmentManager.fragments.isNotEmpty() }
        dialog = card.childFragmentManager.fragments[0] as AndroidxLeaderboardFilterDialogFragment
        idleUntil { rows(R.id.rvRightItems).isNotEmpty() }
    }

    @After
    fun stop() = server.stop()

    /**
     * Only rows the RecyclerView currently has attached are returned, so callers wait for the list
     * to fill before reading it.
     */
    private fun rows(list: Int): List<View> = dialog.requireView().findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Each row's name, with "*" when the row shows itself selected. */
    private fun shown(list: Int, name: Int, mark: Int) = rows(list).map {
        it.findViewById<TextView>(name).text.toString() + if (it.findViewById<View>(mark).visibility == View.VISIBLE) "*" else ""
    }

    /**
     * Reads the adapter's models rather than the views, to check rank fields directly.
     */
    private fun leaderboards() = dialog.rightItemsAdapter!!.items.map { it.model as Leaderboard }

    @Test
    fun opensOnTheGivenLeaderboardWithThePlayersRanks() {
        // Opening on the speed leaderboard selects both its category and its row.
        assertEquals(listOf("Main*", "Events"), shown(R.id.rvLeftCategories, R.id.tvCategoryName, R.id.selectedIndicator))
        assertEquals(listOf("High Score", "Speed Run*"), shown(R.id.rvRightItems, R.id.tvOptionName, R.id.radioButton))
        assertEquals(listOf(1L to "1", 2L to "2"), leaderboards().map { it.rank to it.rankDisplay })
    }

    @Test
    fun tappingACategoryListsItsLeaderboards() {
        rows(R.id.rvLeftCategories)[1].performClick()
        // Switching category reloads the right list, so both lists are polled until they settle.
        idleUntil { shown(R.id.rvLeftCategories, R.id.tvCategoryName, R.id.selectedIndicator) == listOf("Main", "Events*") }
        idleUntil { shown(R.id.rvRightItems, R.id.tvOptionName, R.id.radioButton) == listOf("Weekly Cup") }
        assertEquals(null, leaderboards()[0].rank)
    }

    @Test
    fun tappingALeaderboardTellsTheCallbackReportsAndCloses() {
        rows(R.id.rvRightItems)[0].performClick()
        // The callback receives id, name, rank and rank display of the tapped row, and the view
        // model's selection follows it.
        assertEquals(listOf(listOf("lb-score", "High Score", 1L, "1")), picks)
        assertEquals("lb-score", dialog.viewModel.rankState.value.curSelectedLeaderboard?.id)
        // The click event is logged and the dialog dismissed asynchronously, so the test waits for
        // both.
        idleUntil { openLog("action=click").isNotEmpty() && !dialog.isAdded }
        val event = openLog("action=click").single()
        assertTrue(event, "leader_board_first_class_name" in event && "High Score" in event && "u101" in event)
    }

    @Test
    fun reportsExposureOnceResumedAndVisible() {
        idleUntil { openLog("action=view").isNotEmpty() }
        val event = openLog("action=view").single()
        assertTrue(event, listOf("page=user_card", "object_type=leader_board_switch", "card_sdk_user_id", "u101", "ui_style_type")
            .all { it in event })
    }
}

/**
 * Returns the messages logged under the OpenLog tag that contain the text; it is internal so other
 * tests in the package read the same events.
 */
internal fun openLog(text: String): List<String> =
    ShadowLog.getLogsForTag("OpenLog").map { it.msg }.filter { text in it }
