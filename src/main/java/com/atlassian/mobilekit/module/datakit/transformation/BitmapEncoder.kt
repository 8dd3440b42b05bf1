/*
 * Compresses a bitmap into PNG bytes in memory, and throws IllegalStateException when compress
 * reports failure.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Encodes [Bitmap] as PNG, which is lossless and keeps transparency.
 */
internal object BitmapEncoder : (Bitmap) -> ByteArray {
    /**
     * The buffer grows as compress writes to it, so the output size is known only afterwards.
     */
    override fun invoke(value: Bitmap): ByteArray {
        val bytes = ByteArrayOutputStream()
        // PNG ignores the quality argument.
        check(value.compress(Bitmap.CompressFormat.PNG, 100, bytes)) { "Bitmap could not be encoded" }
        // Returns a copy of everything that compress wrote.
        return bytes.toByteArray()
    }
}
