/*
 * Reads untyped Gson JSON into plain Kotlin values. Arrays become ArrayLists and objects become
 * LinkedTreeMaps, both filled by recursive calls to read, and numbers are narrowed to the smallest
 * fitting type. Every other token, and all writing, goes to Gson's adapter for Object.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ObjectTypeAdapter(gson: Gson) : TypeAdapter<Any?>() {

    private val delegatedAdapter: TypeAdapter<Any?> = gson.getAdapter(TypeToken.get(Any::class.java))

    override fun read(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = arrayListOf<Any>()
                reader.beginArray()
                while (reader.hasNext()) {
                    val v = read(reader)
                    // Null elements are dropped, so [1, null, 2] reads as a two-element list,
                    // while objects keep null values as entries.
                    if (v != null) {
                        list.add(v)
                    }
                }
                reader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedTreeMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    map[reader.nextName()] = read(reader)
                }
                reader.endObject()
                map
            }
            JsonToken.NUMBER -> {
                // Parse numbers as Int, then Long, then Double, falling back to the raw string.
                val stringNumber = reader.nextString()
                // For example, 42 gives an Int, 3000000000 gives a Long, and 1.5 or 1e3 gives a
                // Double.
                stringNumber.toIntOrNull() ?: stringNumber.toLongOrNull() ?: stringNumber.toDoubleOrNull() ?: stringNumber
            }
            else -> {
                // The remaining tokens, such as strings, booleans and null, are read by the
                // delegate.
                delegatedAdapter.read(reader)
            }
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        delegatedAdapter.write(out, value)
    }
}
