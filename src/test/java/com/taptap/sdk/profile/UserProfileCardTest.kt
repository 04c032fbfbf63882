/*
 * Exercises the profile card end to end under Robolectric. setUp calls startSdk, keeps the
 * ReplacementServer it returns for tearDown to stop, and signs in with a bare Activity. Each test
 * opens cards through openCard, clicks their views and checks what a reopened card, the logs or
 * the toasts show. The names, ranks and labels asserted are the data each open id must get from
 * the server.
 */
package com.taptap.sdk.profile

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.dialog.CommonDialog
import com.taptap.sdk.idleUntil
import com.taptap.sdk.leaderboard.androidx.dialog.AndroidxLeaderboardFilterDialogFragment
import com.taptap.sdk.signIn
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.profile.androidx.TapTapProfile
import com.taptap.sdk.profile.androidx.internal.delegate.UserProfileDelegateActivity
import com.taptap.sdk.server.ReplacementServer
import com.taptap.sdk.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserProfileCardTest {

    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = startSdk()
        signIn(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the card as the SDK does and runs its host activity until the rows are shown. */
    private fun openCard(openId: String = "", unionId: String = ""): FragmentActivity {
        TapTapProfile.showProfile(openId, unionId)
        // nextStartedActivity takes the oldest started intent not yet read, so each openCard uses
        // exactly one intent and a test must not leave an earlier one unread.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(UserProfileDelegateActivity::class.java, intent).setup().get()
        // Stops waiting when the card has finished, as a failed load does, or when the list shows
        // a row; the fallback to 0 covers a list that is not inflated yet.
        idleUntil { activity.isFinishing || (activity.findViewById<RecyclerView>(R.id.user_profile_list)?.childCount ?: 0) > 0 }
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * performClick returns true only when the view has a click listener, so clicking a view that
     * ignores clicks fails the test.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun confirmUnfollow(confirm: Boolean) {
        // Runs the main-thread work the click queued before the latest dialog is read, so that the
        // unfollow dialog is the one found.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        dialog.findViewById<View>(if (confirm) R.id.user_profile_unfollow_confirm else R.id.user_profile_unfollow_cancel)!!
            .performClick()
    }

    @Test
    fun cardShowsThePlayerAsTheServerGivesIt() {
        val bo = openCard("open-bo")
        assertEquals("Bo", bo.text(R.id.item_user_profile_header_name))
        assertEquals("3/10", bo.text(R.id.item_user_profile_achievement_value_text))
        assertEquals("45 小时", bo.text(R.id.item_user_profile_game_duration_value))
        assertEquals("High Score", bo.text(R.id.item_user_profile_leaderboard_name))
        assertEquals("2", bo.text(R.id.item_user_profile_leaderboard_rank))
        assertEquals("关注", bo.text(R.id.item_user_profile_follow_button))
        // Each icon is identified by the resource id its drawable was created from: Bo's card
        // expects the plain icon, Ada's the platinum one.
        assertEquals(R.drawable.ic_achievement, bo.iconRes())
        assertEquals(R.drawable.ic_achievement_platinum, openCard("open-ada").iconRes())

        // The player's own card, found by union id, and a deactivated player's card only close.
        for (card in listOf(openCard(unionId = "union-local-player"), openCard("open-dee"))) {
            assertEquals("关闭", card.text(R.id.item_user_profile_follow_button))
            card.click(R.id.item_user_profile_follow_button)
            assertTrue(card.isFinishing)
        }
        // A card opened by the open id local-player is expected to have no leaderboard rank view,
        // so findViewById gives null.
        assertNull(openCard("local-player").findViewById(R.id.item_user_profile_leaderboard_rank))
    }

    private fun Activity.iconRes() =
        shadowOf(findViewById<ImageView>(R.id.item_user_profile_achievement_icon).drawable).createdFromResId

    @Test
    fun followAndConfirmedUnfollowReachTheServer() {
        val ada = openCard("open-ada")
        ada.click(R.id.item_user_profile_follow_button)
        // The follow is applied asynchronously, so the label is polled; the reopened card then
        // shows that the followed state comes from the server and not only from the first card.
        idleUntil { ada.text(R.id.item_user_profile_follow_button) == "已关注" }
        val again = openCard("open-ada")
        assertEquals("已关注", again.text(R.id.item_user_profile_follow_button))

        again.click(R.id.item_user_profile_follow_button)
        confirmUnfollow(confirm = false)
        // Cancelling the dialog must leave the follow in place, which a fresh card confirms.
        assertEquals("已关注", openCard("open-ada").text(R.id.item_user_profile_follow_button))
        again.click(R.id.item_user_profile_follow_button)
        confirmUnfollow(confirm = true)
        idleUntil { again.text(R.id.item_user_profile_follow_button) == "关注" }

        // Bo follows the player back: once followed, the card offers the friends' actions.
        val bo = openCard("open-bo")
        bo.click(R.id.item_user_profile_follow_button)
        // Once Bo is followed, the card shows the friend actions in place of the button, which is
        // why the last wait uses a safe call on the follow button.
        idleUntil { bo.findViewById<View>(R.id.profile_unfollow_container) != null }
        bo.click(R.id.profile_unfollow_container)
        confirmUnfollow(confirm = true)
        idleUntil { bo.findViewById<TextView>(R.id.item_user_profile_follow_button)?.text == "关注" }
    }

    @Test
    fun chatAndInviteGoToTheRelationServiceAndCloseTheCard() {
        val bo = openCard("open-bo")
        bo.click(R.id.item_user_profile_follow_button)
        idleUntil { bo.findViewById<View>(R.id.profile_chat_container) != null }
        bo.click(R.id.profile_chat_container)
        assertTrue(bo.isFinishing)
        val friend = openCard("open-bo")
        friend.click(R.id.profile_invite_container)
        assertTrue(friend.isFinishing)
        // Both requests are expected under the Relation tag in click order, each with user id
        // u102.
        assertEquals(
            listOf("chatFriend userId=u102", "inviteGame userId=u102"),
            ShadowLog.getLogsForTag("Relation").map { it.msg }
        )
    }

    @Test
    fun failedRequestToastsTheServersMessageOrTheMissingNetwork() {
        assertTrue(openCard("open-nobody").isFinishing)
        assertEquals("user not found", ShadowToast.getTextOfLatestToast())

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network the same card still closes, but the toast gives the no-network
        // text instead of the server's message.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertTrue(openCard("open-nobody").isFinishing)
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickingAnotherLeaderboardInTheFilterUpdatesTheRow() {
        val bo = openCard("open-bo")
        (bo.findViewById<View>(R.id.item_user_profile_leaderboard_name).parent as View).performClick()
        // The card is a fragment in the content container and the filter dialog is its child
        // fragment; single fails if more than one child is present.
        val card = bo.supportFragmentManager.findFragmentById(android.R.id.content)!!
        idleUntil { card.childFragmentManager.fragments.isNotEmpty() }
        val filter = card.childFragmentManager.fragments.single() as AndroidxLeaderboardFilterDialogFragment
        val items = filter.requireView().findViewById<RecyclerView>(R.id.rvRightItems)
        idleUntil { items.childCount == 2 }
        items.getChildAt(1).performClick()
        idleUntil { bo.text(R.id.item_user_profile_leaderboard_name) == "Speed Run" }
        assertEquals("1", bo.text(R.id.item_user_profile_leaderboard_rank))
    }

    @Test
    fun pageAndElementsReportTheirExposureOnceEachTimeTheCardResumes() {
        TapTapProfile.showProfile("open-bo")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(UserProfileDelegateActivity::class.java, intent).setup()
        fun exposures() = ShadowLog.getLogsForTag("OpenLog").map { it.msg }.filter { "action=page_view" in it || "action=view" in it }
        fun settle(count: Int) {
            // Each poll advances the main looper by 300 ms so delayed exposure reports can fire;
            // the 100 ms sleep and the exact count that follow catch any event that arrives late.
            idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); exposures().size >= count }
            Thread.sleep(100)
            assertEquals(count, exposures().size)
        }
        settle(3)
        // Of the three events, the follow button and the leaderboard button must each be reported
        // once.
        assertEquals(1, exposures().count { "object_type=follow_btn" in it })
        assertEquals(1, exposures().count { "object_type=user_card_leader_board_button" in it })
        // Pausing and resuming must report all three again, making six.
        controller.pause().resume()
        settle(6)
    }
}
