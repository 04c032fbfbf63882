/*
 * Drives TapTapCloudSave end to end against the server that startSdk starts. Each test signs in,
 * then sends create, update, list, data or failing requests through call. call waits on the main
 * looper until the single callback answer arrives. The tests check that answer and the OpenLog
 * events. After each test the server is stopped and the open id property is cleared.
 */
package com.taptap.sdk.cloudsave

import android.app.Activity
import android.os.Looper
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.idleUntil
import com.taptap.sdk.signIn
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.startSdk
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TapTapCloudSaveTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own server and initialises the
     * SDK afresh, and stop shuts that server down.
     */
    private val server = startSdk()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() {
        server.stop()
        // Clearing OPEN_ID_PROPERTY keeps a player chosen in one test from being signed in during
        // the next.
        System.clearProperty(TapTapLogin.OPEN_ID_PROPERTY)
    }

    /** Records the one answer a request gets, as (method name, value), and that it came on the main thread. */
    private class Answer : TapCloudSaveRequestCallback {
        var result: Pair<String, Any>? = null
        private fun answer(name: String, value: Any) {
            // Every answer asserts that it arrives on the main thread before recording itself.
            assertTrue(Looper.getMainLooper().isCurrentThread)
            result = name to value
        }
        override fun onArchiveCreated(archiveData: ArchiveData) = answer("created", archiveData)
        override fun onArchiveUpdated(archiveData: ArchiveData) = answer("updated", archiveData)
        override fun onArchiveDataResult(bytes: ByteArray) = answer("data", bytes)
        override fun onArchiveCoverResult(bytes: ByteArray) = answer("cover", bytes)
        override fun onArchiveDeleted(archiveData: ArchiveData) = answer("deleted", archiveData)
        override fun onArchiveListResult(list: List<ArchiveData>) = answer("list", list)
        override fun onRequestError(code: Int, message: String) = answer("error", code to message)
    }

    /**
     * Runs request with a fresh Answer, then idles the main looper until a callback sets result,
     * for up to idleUntil's five seconds. The !! holds because the loop ends only once result is
     * set.
     */
    private fun call(request: (TapCloudSaveRequestCallback) -> Unit): Pair<String, Any> {
        val answer = Answer()
        request(answer)
        idleUntil { answer.result != null }
        return answer.result!!
    }

    /**
     * Each call writes the text into a new temp file and returns its path, which createArchive and
     * updateArchive take as the archive file.
     */
    private fun file(text: String) = File.createTempFile("archive", ".bin").apply { writeText(text) }.path

    /**
     * Summary and extra derive from the name, for example "slot1" gives "slot1 info" and "slot1
     * extra", so a test can check all three after a round trip.
     */
    private fun metadata(name: String) =
        ArchiveMetadata.Builder().setName(name).setSummary("$name info").setExtra("$name extra").setPlaytime(0).build()

    private fun create(name: String, text: String): ArchiveData {
        val (method, value) = call { TapTapCloudSave.createArchive(metadata(name), file(text), "", it) }
        assertEquals("created", method)
        return value as ArchiveData
    }

    /**
     * Reads the messages logged under tag OpenLog, where the assertions look for action=...
     * markers and the method name.
     */
    private fun events() = ShadowLog.getLogsForTag("OpenLog").map { it.msg }

    @Test
    fun createArchiveStoresTheFileAndAnswersTheNewArchive() {
        signIn(activity)
        val created = create("slot1", "level 3")

        assertEquals(listOf("slot1", "slot1 info", "slot1 extra"), listOf(created.name, created.summary, created.extra))
        assertTrue(created.uuid.isNotEmpty() && created.fileId.isNotEmpty())
        // A list taken right after one create must hold exactly the archive that create answered.
        assertEquals(listOf(created), call { TapTapCloudSave.getArchiveList(it) }.second)
        val events = events()
        assertTrue(events.any { "action=init" in it })
        assertTrue(events.any { "action=start" in it && "createArchive" in it })
        assertTrue(events.any { "action=success" in it && "createArchive" in it })
    }

    @Test
    fun updateArchiveReplacesMetadataAndBytes() {
        signIn(activity)
        val created = create("slot1", "level 3")

        val (method, value) = call {
            TapTapCloudSave.updateArchive(created.uuid, metadata("slot1b"), file("level 4"), null, it)
        }
        val updated = value as ArchiveData
        assertEquals("updated", method)
        assertEquals(listOf(created.uuid, "slot1b", "slot1b extra"), listOf(updated.uuid, updated.name, updated.extra))
        assertEquals(listOf(updated), call { TapTapCloudSave.getArchiveList(it) }.second)
        val data = call { TapTapCloudSave.getArchiveData(updated.fileId, updated.uuid, it) }.second
        assertArrayEquals("level 4".toByteArray(), data as ByteArray)
    }

    @Test
    fun getArchiveListAnswersOnlyTheSignedInPlayersArchives() {
        signIn(activity)
        assertEquals("list" to emptyList<ArchiveData>(), call { TapTapCloudSave.getArchiveList(it) })
        val mine = create("mine", "a")

        // Setting OPEN_ID_PROPERTY before signIn signs in a second player, "open-ada", whose list
        // shows only her own archive. Clearing the property signs the first player back in, whose
        // list shows only "mine".
        System.setProperty(TapTapLogin.OPEN_ID_PROPERTY, "open-ada")
        signIn(activity)
        create("ada's", "b")
        assertEquals(listOf("ada's"), (call { TapTapCloudSave.getArchiveList(it) }.second as List<*>).map { (it as ArchiveData).name })

        System.clearProperty(TapTapLogin.OPEN_ID_PROPERTY)
        signIn(activity)
        assertEquals(listOf(mine), call { TapTapCloudSave.getArchiveList(it) }.second)
    }

    @Test
    fun getArchiveDataAnswersTheStoredBytes() {
        signIn(activity)
        val created = create("slot1", "level 3")

        val (method, value) = call { TapTapCloudSave.getArchiveData(created.fileId, created.uuid, it) }
        assertEquals("data", method)
        assertArrayEquals("level 3".toByteArray(), value as ByteArray)
    }

    @Test
    fun failuresAnswerRequestErrorAndReportFail() {
        val results = mutableListOf<Int>()
        TapTapCloudSave.registerCloudSaveCallback(object : TapCloudSaveCallback {
            override fun onResult(result: Int) { results += result }
        })

        // Before signIn the request fails with 401. A missing local file gives ERROR_CODE_LOCAL
        // with the path in the message, and an unknown uuid gives 404.
        val notSignedIn = call { TapTapCloudSave.getArchiveList(it) }
        assertEquals("error" to (401 to "not signed in"), notSignedIn)

        signIn(activity)
        val missing = call { TapTapCloudSave.createArchive(metadata("x"), "/no/such/file", "", it) }.second as Pair<*, *>
        assertEquals(TapTapCloudSave.ERROR_CODE_LOCAL, missing.first)
        assertTrue((missing.second as String).contains("/no/such/file"))

        val unknown = call { TapTapCloudSave.getArchiveData("f", "no-such-uuid", it) }
        assertEquals("error" to (404 to "archive no-such-uuid not found"), unknown)

        // The registered callback receives each failure's code in the same order, and each failure
        // logs one action=fail event naming its method and code.
        assertEquals(listOf(401, TapTapCloudSave.ERROR_CODE_LOCAL, 404), results)
        val fails = events().filter { "action=fail" in it }
        assertEquals(3, fails.size)
        assertTrue(fails.last().contains("getArchiveData") && fails.last().contains("404"))
        // Unregistering with null keeps this callback from collecting results in later tests.
        TapTapCloudSave.registerCloudSaveCallback(null)
    }
}
