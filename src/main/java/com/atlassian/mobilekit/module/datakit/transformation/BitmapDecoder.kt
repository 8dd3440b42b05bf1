/*
 * Decodes the whole array, from offset 0, into a Bitmap with BitmapFactory and default decoding
 * options.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decode image bytes into [Bitmap].
 */
internal object BitmapDecoder : (ByteArray) -> Bitmap {
    override fun invoke(bytes: ByteArray): Bitmap {
        val options = BitmapFactory.Options()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }
}
