package com.atlassian.mobilekit.module.datakit.transformation

import com.google.gson.GsonBuilder

/**
 * The Gson setup the stores use to write objects as JSON. Maps with non-string keys are written
 * as arrays of entries so they read back with their key type, and NaN or infinite numbers are
 * written instead of failing.
 */
class DatakitGson {

    /**
     * A new builder with the store settings, to be adjusted further or created directly.
     */
    fun builder(): GsonBuilder = GsonBuilder()
        .enableComplexMapKeySerialization()
        .serializeSpecialFloatingPointValues()
}
