package com.atlassian.mobilekit.module.datakit.transformation

import android.graphics.Bitmap

/**
 * Maps [Bitmap] to PNG bytes and decodes them back.
 */
internal class BitmapMapper : TypedMapperTemplate<Bitmap>(BitmapEncoder, BitmapDecoder)
