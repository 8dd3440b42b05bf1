/*
 * Gson offers every type to this factory. It answers only for Map types, whatever their declared
 * key and value types, and returns null otherwise so that Gson tries the next factory.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Gives a node's attrs map a [StringToAnyMapTypeAdapter] whose nested values go through
 * [ObjectTypeAdapter], so numbers keep their narrowest type instead of becoming doubles.
 */
class StringToAnyMapTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Map::class.java.isAssignableFrom(type.rawType)) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return StringToAnyMapTypeAdapter(ObjectTypeAdapter(gson)) as TypeAdapter<T>
    }
}
