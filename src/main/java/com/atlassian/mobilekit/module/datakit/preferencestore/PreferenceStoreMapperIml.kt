/*
 * Converts preference values to and from JSON text with Gson, by default an instance from
 * DatakitGson's builder; malformed text makes fromString throw JsonSyntaxException, which the
 * store catches.
 */
package com.atlassian.mobilekit.module.datakit.preferencestore

import com.atlassian.mobilekit.module.datakit.transformation.DatakitGson
import com.google.gson.Gson

internal class PreferenceStoreMapperIml(
    private val gson: Gson = DatakitGson().builder().create()
) : PreferenceStoreMapper {

    override fun <T> fromString(data: String, type: Class<T>): T {
        return gson.fromJson(data, type)
    }

    override fun <T> toString(data: T): String {
        return gson.toJson(data)
    }
}
