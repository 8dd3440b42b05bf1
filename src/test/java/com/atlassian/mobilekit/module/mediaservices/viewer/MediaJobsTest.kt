package com.atlassian.mobilekit.module.mediaservices.viewer

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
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
    private val red = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4wcAARAwQCgAZDgMhfGVi9QAAAABJRU5ErkJggg=="
    private val blue = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAD0lEQVR4nGNgYDgBQzAWACpEBLElB1aNAAAAAElFTkSuQmCC"
    private val server = StubServer(JsonParser.parseString("""{"mediaToken": "tok", "media": [
        {"id": "f1", "collection": "c", "name": "red.png", "file": {"base64": "$red"}},
        {"id": "f2", "collection": "c", "name": "blue.png", "file": {"base64": "$blue"}}]}""").asJsonObject)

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

    @After
    fun stop() = server.stop()

    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    @Test
    fun viewerShowsPagesSharesAndDownloadsFiles() {
        val base = server.start()
        val authenticator = object : MediaAuthenticator {
            override suspend fun authenticate(context: MediaAuthContext) =
                MediaAuthenticator.Authentication(MediaServicesAuth("client", "tok"), base)
        }
        val app = RuntimeEnvironment.getApplication()
        val locators = listOf("f1", "f2").map { FileLocator(FileId(it), CollectionName("c")) }
        MediaViewer(Tracking, authenticator, false).open(app, locators, 0)
        val activity = Robolectric.buildActivity(MediaViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun shownImage() = activity.supportFragmentManager.fragments.filterIsInstance<MediaViewerFragment>()
            .firstOrNull { it.isMenuVisible }?.view?.findViewById<ImageView>(R.id.mediaViewerImage)?.drawable
        runUntil { shownImage() != null }
        assertEquals(2, shownImage()!!.intrinsicWidth)

        activity.viewPager.currentItem = 1
        runUntil { shownImage()?.intrinsicWidth == 3 }

        shadowOf(activity).clickMenuItem(R.id.mediaViewerShare)
        var chooser: Intent? = null
        runUntil { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertArrayEquals(Base64.getDecoder().decode(blue), app.contentResolver.openInputStream(shared)!!.readBytes())

        shadowOf(activity).clickMenuItem(R.id.mediaViewerDownloadFile)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        runUntil { downloads.requestCount == 1 }
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        assertTrue(uri, uri.startsWith(base + "file/f2/binary") && uri.contains("token=tok"))
        assertEquals(app.getString(R.string.media_viewer_download_started), ShadowToast.getTextOfLatestToast())
    }
}
