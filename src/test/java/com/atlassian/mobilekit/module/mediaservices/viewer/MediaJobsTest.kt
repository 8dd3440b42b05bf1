/*
 * Runs the media viewer end to end against a StubServer that holds five files in collection c
 * under token tok: two images, a code file, an audio file and a video file. openViewer has
 * MediaViewer.open start the activity, then builds that activity with Robolectric from the
 * recorded intent. runUntil pumps the main looper until the viewer's background work shows a
 * result. The page under test is always the fragment whose menu is visible, and each test starts
 * the server itself while stop ends it afterwards.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.atlassian.mobilekit.module.core.analytics.interfaces.ApdexMetadata
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth
import com.atlassian.mobilekit.module.mediaservices.common.api.CollectionName
import com.atlassian.mobilekit.module.mediaservices.common.api.FileId
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.atlassian.mobilekit.module.mediaservices.viewer.api.MediaViewer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import app.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wikiserver.StubServer
import java.time.Duration
import java.util.Base64

/** The media viewer, started by [MediaViewer.open], on files the replacement server's media service holds. */
@RunWith(AppTestRunner::class)
class MediaJobsTest {
    /**
     * Base64 image bytes served as f1; the first test expects the drawable shown for f1 to be 2
     * pixels wide.
     */
    private val red = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4wcAARAwQCgAZDgMhfGVi9QAAAABJRU5ErkJggg=="
    /**
     * Served as f2; the share check compares the shared stream byte for byte with these bytes once
     * decoded.
     */
    private val blue = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAD0lEQVR4nGNgYDgBQzAWACpEBLElB1aNAAAAAElFTkSuQmCC"
    /**
     * Each entry gives an id, the collection, a name and base64 content; only f3 to f5 set an
     * explicit contentType.
     */
    private val server = StubServer(JsonParser.parseString("""{"mediaToken": "tok", "media": [
        {"id": "f1", "collection": "c", "name": "red.png", "file": {"base64": "$red"}},
        {"id": "f2", "collection": "c", "name": "blue.png", "file": {"base64": "$blue"}},
        {"id": "f3", "collection": "c", "name": "hello.py", "file": {"base64": "cHJpbnQoImhpIikK", "contentType": "text/x-python"}},
        {"id": "f4", "collection": "c", "name": "song.mp3", "file": {"base64": "AAAA", "contentType": "audio/mpeg"}},
        {"id": "f5", "collection": "c", "name": "clip.mp4", "file": {"base64": "AAAA", "contentType": "video/mp4"}}]}""").asJsonObject)

    /**
     * Analytics sink handed to MediaViewer: each call returns this or Unit and records nothing,
     * except product(), which throws.
     */
    private object Tracking : AtlassianUserTracking {
        override fun product() = throw UnsupportedOperationException()
        override fun replacing(newProduct: com.atlassian.mobilekit.module.core.analytics.model.Product) = this
        override fun addProperties(properties: Map<String, Any>) = this
        override fun addDestinations(destinations: Set<Any>) = this
        override fun track(eventName: String, type: AnalyticsEvent.Type, props: Map<String, Any>?) = Unit
        override fun publish(timedEvent: TimedEvent, apdexMeta: ApdexMetadata) = Unit
        override fun startUIViewedEvent() = Unit
        override fun startUIViewedEvent(properties: Map<String, Any>) = Unit
        override fun stopUIViewedEvent() = Unit
    }

    /**
     * Runs after each test; both tests call server.start themselves before opening the viewer.
     */
    @After
    fun stop() = server.stop()

    /**
     * Polls done, advancing the main looper by 100 ms and sleeping 25 ms between checks so that
     * work on other threads can post back; fails with timed out after 20 seconds.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    /** The viewer on the server's files [ids], as [MediaViewer.open] starts it. */
    private fun openViewer(base: String, vararg ids: String, codePresenter: Boolean = false): MediaViewerActivity {
        // Answers every authentication with client id client, token tok and the test server's base
        // URL, so the viewer's requests go to that server.
        val authenticator = object : MediaAuthenticator {
            override suspend fun authenticate(context: MediaAuthContext) =
                MediaAuthenticator.Authentication(MediaServicesAuth("client", "tok"), base)
        }
        val app = RuntimeEnvironment.getApplication()
        // Opens at index 0 with each id as a FileLocator in collection c; this only records the
        // start intent on the shadow application.
        MediaViewer(Tracking, authenticator, codePresenter).open(app, ids.map { FileLocator(FileId(it), CollectionName("c")) }, 0)
        // nextStartedActivity takes the recorded intent off the queue, so each openViewer call
        // expects exactly one open before it.
        return Robolectric.buildActivity(MediaViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Several MediaViewerFragment instances can exist at once, so the shown page is the first one
     * with a visible menu, or null when none is.
     */
    private fun shownPage(activity: MediaViewerActivity): View? = activity.supportFragmentManager.fragments
        .filterIsInstance<MediaViewerFragment>().firstOrNull { it.isMenuVisible }?.view

    @Test
    fun viewerShowsPagesSharesAndDownloadsFiles() {
        val base = server.start()
        val app = RuntimeEnvironment.getApplication()
        val activity = openViewer(base, "f1", "f2")
        fun shownImage() = shownPage(activity)?.findViewById<ImageView>(R.id.mediaViewerImage)?.drawable
        // Waits until the first page has a drawable; f1's image must be 2 pixels wide.
        runUntil { shownImage() != null }
        assertEquals(2, shownImage()!!.intrinsicWidth)

        // Turning to page 1 waits for width 3, which is how f2's image is told apart from f1's
        // still cached view.
        activity.viewPager.currentItem = 1
        runUntil { shownImage()?.intrinsicWidth == 3 }

        // Share acts on the page now shown, which is f2.
        shadowOf(activity).clickMenuItem(R.id.mediaViewerShare)
        var chooser: Intent? = null
        // The assignment inside the lambda keeps the last intent read, so chooser is non-null once
        // the loop ends.
        runUntil { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream is read back through the content resolver and must equal f2's bytes,
        // tying the share to the shown page.
        assertArrayEquals(Base64.getDecoder().decode(blue), app.contentResolver.openInputStream(shared)!!.readBytes())

        shadowOf(activity).clickMenuItem(R.id.mediaViewerDownloadFile)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The download is handed to the platform DownloadManager, whose shadow records the
        // request.
        runUntil { downloads.requestCount == 1 }
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        // The link must point at f2's binary on the test server with the token in its query;
        // passing uri as the message shows the link on failure.
        assertTrue(uri, uri.startsWith(base + "file/f2/binary") && uri.contains("token=tok"))
        assertEquals(app.getString(R.string.media_viewer_download_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewerShowsDocumentAudioAndVideoPages() {
        val base = server.start()
        // With the code presenter on, f3 with type text/x-python is expected to show as code text
        // on page 0.
        val activity = openViewer(base, "f3", "f4", "f5", codePresenter = true)
        // A code document shows its text (a PDF's pages need PdfRenderer, which does not run under Robolectric).
        runUntil { shownPage(activity)?.findViewById<TextView>(R.id.mediaViewerCode)?.text?.isNotEmpty() == true }
        // trim() keeps the check indifferent to whitespace around the served text.
        assertEquals("print(\"hi\")", shownPage(activity)!!.findViewById<TextView>(R.id.mediaViewerCode).text.toString().trim())

        // Audio and video stream their artifact from the media service, credentials in the query.
        for ((page, artifact) in listOf(1 to "file/f4/artifact/audio.mp3/binary", 2 to "file/f5/artifact/video_1280.mp4/binary")) {
            // Pages 1 and 2 are f4 and f5, in the order the ids were passed to openViewer.
            activity.viewPager.currentItem = page
            fun player() = shownPage(activity)?.findViewById<PlayerView>(R.id.mediaViewerPlayer)?.player
            // Waits until the page's player has a media item, which happens only after the file's
            // details have loaded.
            runUntil { player()?.currentMediaItem != null }
            val uri = player()!!.currentMediaItem!!.playbackProperties!!.uri.toString()
            assertTrue(uri, uri.startsWith(base + artifact) && uri.contains("token=tok"))
        }
    }
}
