/*
 * Drives MediaPicker in a Robolectric activity. An ACTION_OPEN_DOCUMENT handler is registered,
 * pickVideoAndImage must start a document request for image and video types, and
 * handleActivityResult must pass only a successful result with the matching request code to the
 * listener as a MediaUri.
 */
package com.atlassian.mobilekit.module.mediaservices.picker

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.AppTestRunner
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The media picker as the feedback screen uses it: the system document picker for images and videos, then the Uri. */
@RunWith(AppTestRunner::class)
class MediaPickerJobsTest {
    @Test
    fun picksAnImageAndReturnsItsUri() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val documents = Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        // The registered intent carries the action, type and category the picker is expected to
        // send, so the shadow package manager resolves that request to this activity.
        shadowOf(activity.packageManager).addResolveInfoForIntent(documents,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "documents"; name = "Picker" } })
        // Collects every MediaUri the listener receives, so the final check also proves that the
        // rejected results added nothing.
        val picked = mutableListOf<MediaUri>()
        val picker = MediaPicker(activity, object : MediaPickerListener {
            override fun onFilesPicked(uris: List<MediaUri>) { picked += uris }
        })

        picker.pickVideoAndImage()
        // The shadow records the started request; the results below echo its request code, or
        // deliberately miss it.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertArrayEquals(arrayOf("image/*", "video/*"), request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // A 68-byte file in the cache directory gives a known name and size to expect in the
        // picked MediaUri.
        val image = File(activity.cacheDir, "photo.png").apply { writeBytes(ByteArray(68)) }
        // A cancelled result and a result with a different request code must both return false and
        // leave picked empty.
        assertFalse(picker.handleActivityResult(request.requestCode, Activity.RESULT_CANCELED, null))
        assertFalse(picker.handleActivityResult(request.requestCode + 100, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image))))
        // The return value is not checked here; only what reaches the listener is.
        picker.handleActivityResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The name and size are expected to be read from the file Uri, giving photo.png and 68
        // bytes.
        assertEquals(listOf(Triple(Uri.fromFile(image), "photo.png", 68L)), picked.map { Triple(it.uri, it.name, it.size) })
    }
}
