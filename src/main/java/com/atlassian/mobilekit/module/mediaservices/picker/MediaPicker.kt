/*
 * Starts system document pickers, camera capture and the drawing screen through activityLauncher,
 * each under its own request code, and turns the matching activity result into a list of Uris for
 * the MediaPickerListener. The host must pass its activity results to handleActivityResult, which
 * sorts them by request code into camera, picker or drawing handling. Camera captures go to one
 * fixed temp file that is renamed to a timestamped name once the result arrives. Drawings arrive
 * as bytes and are written to a cache file. Results for codes this instance did not create are
 * left to the caller.
 */
package com.atlassian.mobilekit.module.mediaservices.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.mediaservices.drawing.activity.DrawingActivity
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils
import com.atlassian.mobilekit.module.mediaservices.common.util.MediaFileProvider
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * Launches pickers for media and delivers the picked files to a [MediaPickerListener].
 */
class MediaPicker(
    private val activity: Activity,
    private var mediaPickerListener: MediaPickerListener,
    uniqueId: Short = 0,
    private val activityLauncher: (Intent, Int) -> Unit = { intent, requestCode ->
        activity.startActivityForResult(intent, requestCode)
    },
) {

    // Globally Unique Request Codes
    private val base = uniqueId.toInt() shl 8

    // The action codes occupy the low byte and uniqueId the bits above, so pickers built with
    // different ids never share codes: uniqueId 3 gives base 768, making cameraPickAction 776 and
    // filePickAction 781.
    private val cameraPickAction = base or 8
    private val cameraImagifyPickAction = base or 14
    private val cameraVideoPickAction = base or 9
    private val imagePickAction = base or 10
    private val imageImagifyPickAction = base or 15
    private val videoPickAction = base or 11
    private val videoImagePickAction = base or 12
    private val filePickAction = base or 13
    private val drawingPickAction = base or 16

    private val settings = Settings()
    private val mediaPickerSources = mutableListOf<Any>()

    companion object PickAction {
        private const val TAG = "MediaPicker"
    }

    // Callers can test a code with this before handing a result over; handleActivityResult runs
    // the same test first.
    fun canHandleActivityRequest(requestCode: Int): Boolean {
        return isPickerAction(requestCode) || isCameraAction(requestCode) || isDrawingAction(requestCode)
    }

    // Returns false for a foreign code, a cancelled or failed result, or when no Uri could be
    // collected. Camera results need no intent because the capture is read from the temp file,
    // while picker and drawing results are dropped when intent is null.
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (!canHandleActivityRequest(requestCode)) {
            return false
        }

        if (resultCode != Activity.RESULT_OK) {
            return false
        }

        val uriResults = ArrayList<Uri>()
        if (isCameraAction(requestCode)) {
            handleCameraActivityResult(requestCode, uriResults)
        } else if (isPickerAction(requestCode) && intent != null) {
            handlePickerActivityResult(intent, uriResults)
        } else if (isDrawingAction(requestCode) && intent != null) {
            handleDrawingActivityResult(intent, uriResults)
        }

        if (uriResults.isEmpty()) {
            Sawyer.unsafe.d(TAG, "No Uris were found...")
            return false
        }

        // For Imagify codes the first Uri is also decoded and delivered as a bitmap before the
        // file callbacks; both onFilesPicked overloads then receive the same Uris.
        if (isImagifyAction(requestCode)) {
            mediaPickerListener.onBitmapReady(loadRotatedBitmap(uriResults[0]))
        }
        mediaPickerListener.onFilesPicked(uriResults.map { MediaUri(activity, it) })
        mediaPickerListener.onFilesPicked(this, uriResults.map { MediaUploadItem(activity, it) })
        return true
    }

    // Decodes the full image, then reads the EXIF orientation from a second stream and turns the
    // bitmap to match; flips and a missing tag (read as 0) leave it unchanged. An IOException
    // while reading EXIF is logged and the unrotated bitmap returned, but a failure in getBitmap
    // propagates to handleActivityResult's caller.
    private fun loadRotatedBitmap(imageUri: Uri): Bitmap {
        var bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
        try {
            val ei: ExifInterface
            val input = activity.contentResolver.openInputStream(imageUri)
            if (input != null) {
                ei = input.use { ExifInterface(it) }

                when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = rotateImage(bitmap, 90F)
                    ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = rotateImage(bitmap, 180F)
                    ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = rotateImage(bitmap, 270F)
                }
            }
        } catch (ioe: IOException) {
            Sawyer.safe.wtf(TAG, ioe, "A problem while Loading and rotating a bitmap.")
        }

        return bitmap
    }

    // Builds a rotated copy with filtering; a quarter turn swaps the dimensions, so a 4000x3000
    // source becomes 3000x4000.
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(angle) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun pickVideoAndImage() {
        launchOpenDocumentIntent("*/*", videoImagePickAction, arrayOf("image/*", "video/*"))
    }

    /**
     * Opens the system picker for files of any type.
     */
    fun showDefaultFilePicker(context: Context) {
        launchOpenDocumentIntent("*/*", filePickAction, null)
    }

    /**
     * Opens the system picker for images and videos.
     */
    fun showDefaultGallery(context: Context) {
        pickVideoAndImage()
    }

    /**
     * Takes a photo with the camera app, which writes it to the camera output file.
     */
    fun showDefaultCamera(context: Context) {
        launchCamera(context, MediaStore.ACTION_IMAGE_CAPTURE, cameraPickAction)
    }

    /**
     * Records a video with the camera app, which writes it to the camera output file.
     */
    fun showDefaultVideoCamera(context: Context) {
        launchCamera(context, MediaStore.ACTION_VIDEO_CAPTURE, cameraVideoPickAction)
    }

    /**
     * Opens the drawing screen; a saved drawing comes back as a picked PNG file.
     */
    fun draw(context: Context) {
        activityLauncher(Intent(context, DrawingActivity::class.java), drawingPickAction)
    }

    private fun launchCamera(context: Context, action: String, requestCode: Int) {
        // The same temp file serves photos and videos; its URI comes from FileProvider, and the
        // grant flags let the camera app write to it.
        val output = FileProvider.getUriForFile(context, MediaFileProvider.authority(context), getTempCameraFile())
        val intent = Intent(action)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        ifIntentWillResolve(intent) {
            activityLauncher(intent, requestCode)
        }
    }

    /**
     * Checks if the given request code was created through a Camera Action.
     */
    private fun isCameraAction(requestCode: Int): Boolean {
        return requestCode == cameraPickAction || requestCode == cameraVideoPickAction || requestCode == cameraImagifyPickAction
    }

    /**
     * Checks if the given request code was created through a Pick Action.
     */
    private fun isPickerAction(requestCode: Int): Boolean {
        return requestCode == filePickAction || requestCode == imagePickAction || requestCode == imageImagifyPickAction || requestCode == videoPickAction || requestCode == videoImagePickAction
    }

    /**
     * Checks if the given request code was initiated from an Imagify Action.
     */
    private fun isImagifyAction(requestCode: Int): Boolean {
        return requestCode == imageImagifyPickAction || requestCode == cameraImagifyPickAction
    }

    /**
     * Checks if the given request code was initiated from a drawing Action.
     */
    private fun isDrawingAction(requestCode: Int): Boolean {
        return requestCode == drawingPickAction
    }

    // Starts ACTION_OPEN_DOCUMENT for openable items; EXTRA_ALLOW_MULTIPLE follows settings, which
    // decides whether picks come back as one data Uri or as ClipData.
    private fun launchOpenDocumentIntent(dataType: String, requestCode: Int, mimeTypes: Array<String>?) {
        val intent = Intent()
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.type = dataType
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, settings.multiPickingEnabled)
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        ifIntentWillResolve(intent) {
            activityLauncher(intent, requestCode)
        }
    }

    /**
     * Determines the location for the 'camera' output file.
     * This file will be overwritten by the next Photo or Video that is taken.
     */
    private fun getTempCameraFile(): File {
        return File(getPhotoStorageDirectory(), "cameraOutput")
    }

    /**
     * Provides the File to output the Photo to.
     */
    private fun getImageCameraFile(): File {
        return File(getPhotoStorageDirectory(), "Photo " + getCurrentTimestamp() + ".jpg")
    }

    private fun getVideoCameraFile(): File {
        return File(getPhotoStorageDirectory(), "Video " + getCurrentTimestamp() + ".mp4")
    }

    // Formats with kk (hours 1 to 24) and dots in place of colons; because the resolution is one
    // second, two captures in the same second get the same name.
    private fun getCurrentTimestamp(): String {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = System.currentTimeMillis()
        return DateFormat.format("yyyy-MM-dd kk.mm.ss", calendar).toString()
    }

    private fun getPhotoStorageDirectory(): File {
        val cameraPhotoDirectory = File(FileUtils.getMountedCacheDirectory(activity), "com.atlassian.media.picker.photos")
        FileUtils.createDirectories(cameraPhotoDirectory)
        return cameraPhotoDirectory
    }

    // Launches only when some activity resolves the intent; otherwise nothing starts, no result
    // ever arrives and the caller is not told.
    private fun ifIntentWillResolve(intent: Intent, function: () -> Unit) {
        if (intent.resolveActivity(activity.packageManager) != null) {
            function()
        }
    }

    // Only cameraPickAction results are named as photos (.jpg); the other camera codes get a video
    // name (.mp4). If renameFile reports failure, no Uri is added and handleActivityResult returns
    // false; the temp file is deleted either way.
    private fun handleCameraActivityResult(requestCode: Int, uriList: MutableList<Uri>) {
        val photoFile = getTempCameraFile()
        Sawyer.unsafe.d(TAG, "Camera Result: Existing File: %s", FileUtils.fileExists(photoFile))

        // Rename the file so that it does not clash with other pictures.
        val newPhotoFile = if (requestCode == cameraPickAction) getImageCameraFile() else getVideoCameraFile()

        if (FileUtils.renameFile(photoFile, newPhotoFile)) {
            val photoUri = Uri.fromFile(newPhotoFile)
            uriList.add(photoUri)
        }

        // Cleanup Old File
        FileUtils.deleteFile(photoFile)
    }

    // ClipData wins over the data Uri; when both are present, only the ClipData items are
    // collected, in their order.
    private fun handlePickerActivityResult(data: Intent, uriList: MutableList<Uri>) {
        // Multiple items can be picked
        val clipData = data.clipData
        val dataUri = data.data

        if (clipData != null) {
            Sawyer.unsafe.d(TAG, "Picker Result: Existing Intent.ClipData")
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                uriList.add(uri)
            }
        } else if (dataUri != null) {
            Sawyer.unsafe.d(TAG, "Picker Result: Existing Intent.Uri")
            uriList.add(dataUri)
        }
    }

    private fun handleDrawingActivityResult(data: Intent, uriList: MutableList<Uri>) {
        // A missing "bitmap" extra leaves the list empty, so handleActivityResult reports false.
        val resultFromDrawing = data.getByteArrayExtra("bitmap") ?: return
        saveDrawing(resultFromDrawing, uriList)
    }

    // The bytes are written unchanged into the app cache directory; if the name already exists,
    // createNewFile's false result is ignored and writeBytes overwrites the file. IOExceptions
    // here are not caught and reach handleActivityResult's caller.
    private fun saveDrawing(bitmap: ByteArray, uriList: MutableList<Uri>) {
        // Put the drawing into a temp file
        val cacheDir = activity.applicationContext.cacheDir
        // Slashes from the locale date format become dashes so the date cannot add path segments;
        // any other characters stay as they are.
        val drawingFile = File(cacheDir, "${getFilenameDate().replace('/', '-')}-drawing.png")
        cacheDir.mkdirs()
        drawingFile.createNewFile()
        drawingFile.writeBytes(bitmap)
        val drawingUri = Uri.fromFile(drawingFile)
        Sawyer.unsafe.d(TAG, "Drawing Result: Temp file at %s", drawingUri)
        uriList.add(drawingUri)
    }

    // Uses the default locale's default date-time style, so the drawing file name varies with the
    // device locale.
    private fun getFilenameDate(): String {
        val cal = Calendar.getInstance()
        /* date formatter in local timezone */
        val sdf = java.text.DateFormat.getDateTimeInstance()
        return sdf.format(cal.time)
    }

    // MediaPicker reads only multiPickingEnabled; it starts false and nothing here changes it,
    // since its setter is private to Settings.
    private inner class Settings {
        private var cameraPickingEnabled = true
        private var filePickingEnabled = true
        private var videoPickingEnabled = true
        private var imagePickingEnabled = true
        var multiPickingEnabled = false
            private set
    }
}
