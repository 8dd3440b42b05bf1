/*
 * Checks, without a server, the rules that decide viewer pages. MimeType maps file names to MIME
 * strings and those to media kinds. MediaViewerItem picks for a MediaFile one named artifact, the
 * original file for small code documents, or nothing. shownWith marks every artifact as succeeded,
 * so only the choice rule decides each result.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import app.AppTestRunner
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaType
import com.atlassian.mobilekit.module.mediaservices.common.api.CollectionName
import com.atlassian.mobilekit.module.mediaservices.common.api.FileId
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the media viewer's pages rest on: a file's kind from its name and type, and what each kind is shown with. */
@RunWith(AppTestRunner::class)
class MediaViewerRulesTest {

    @Test
    fun fileNamesAndMimeTypesMapToMediaKinds() {
        // Covers each supported kind, plus tiff, a name without an extension and a text file.
        val names = listOf("cat.png", "photo.webp", "song.mp3", "clip.mp4", "plan.pdf", "scan.tiff", "README", "notes.txt")
        // README has no extension and comes back as unknown/unknown, while tiff and txt still get
        // real MIME types.
        assertEquals(listOf("image/png", "image/webp", "audio/mpeg", "video/mp4", "application/pdf", "image/tiff", "unknown/unknown", "text/plain"),
            names.map { MimeType.getMimeType(it) })
        // Only the listed types count; anything else (tiff, text) is not supported.
        assertEquals(listOf("image", "image", "audio", "video", "doc", "unknown", "unknown", "unknown"),
            names.map { MimeType.getMediaType(MimeType.getMimeType(it)).string })
        // Only audio and video are marked viewable from remote, which fits the streamed artifact
        // links checked in MediaJobsTest.
        assertEquals(listOf(true, true, false, false), listOf(MimeType.MediaType.AUDIO, MimeType.MediaType.VIDEO,
            MimeType.MediaType.IMAGE, MimeType.MediaType.DOCUMENT).map { it.isViewableFromRemote })
    }

    @Test
    fun viewerShowsEachKindWithItsPreferredArtifactOrTheOriginalCode() {
        // Gives the picked artifact's name, original for the original file, or null for any other
        // viewable or for none. Each artifact sits at /file/f/artifact/<name>/binary with status
        // SUCCEEDED.
        fun shownWith(name: String, type: MediaType, artifacts: List<String>, size: Long = 10, code: Boolean = true): String? {
            val file = MediaFile("f", MediaFile.Details(name, size, "x/y", type, MediaFile.ProcessingStatus.SUCCEEDED,
                artifacts.associateWith { MediaFile.Artifact("/file/f/artifact/$it/binary", MediaFile.ProcessingStatus.SUCCEEDED) }))
            return when (val viewable = MediaViewerItem(FileLocator(FileId("f"), CollectionName("c")), file, code).mediaViewable) {
                is NamedArtifact -> viewable.name
                is OriginalFile -> "original"
                else -> null
            }
        }
        // Images prefer image.png over image.jpg and fall back to image.jpg; thumb_320.jpg is
        // passed over in both cases.
        assertEquals("image.png", shownWith("cat.png", MediaType.IMAGE, listOf("thumb_320.jpg", "image.jpg", "image.png")))
        assertEquals("image.jpg", shownWith("cat.jpg", MediaType.IMAGE, listOf("thumb_320.jpg", "image.jpg")))
        // Video prefers video_1280.mp4 and falls back to video_640.mp4 when it is the only
        // rendition.
        assertEquals("video_1280.mp4", shownWith("clip.mp4", MediaType.VIDEO, listOf("video_640.mp4", "video_1280.mp4")))
        assertEquals("video_640.mp4", shownWith("clip.mp4", MediaType.VIDEO, listOf("video_640.mp4")))
        // Audio and documents use their one artifact whatever the original's extension, here wav
        // and docx.
        assertEquals("audio.mp3", shownWith("song.wav", MediaType.AUDIO, listOf("audio.mp3")))
        assertEquals("document.pdf", shownWith("plan.docx", MediaType.DOC, listOf("document.pdf")))
        // Code documents up to 100 KiB show their original text, when the host turned code pages on.
        assertEquals("original", shownWith("Main.kt", MediaType.DOC, listOf("document.pdf"), size = 102_400))
        assertEquals("document.pdf", shownWith("Main.kt", MediaType.DOC, listOf("document.pdf"), size = 102_401))
        // With the code flag off, the same small file falls back to its PDF artifact.
        assertEquals("document.pdf", shownWith("Main.kt", MediaType.DOC, listOf("document.pdf"), code = false))
        // Nothing to show: no artifact yet, or a kind the viewer does not show.
        assertEquals(listOf(null, null), listOf(shownWith("clip.mp4", MediaType.VIDEO, listOf("thumb_320.jpg")),
            shownWith("box.zip", MediaType.ARCHIVE, listOf("document.pdf"))))
    }
}
