/*
 * Converts between a JSON object and a Map<String, Any?> for Gson. read walks the object's entries
 * and turns each name into a key. Each value goes through readValue, which handles numbers and
 * arrays itself and hands every other token to the wrapped valueTypeAdapter. write sends each
 * value straight to that adapter.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.JsonReaderInternalAccess
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.HashMap

class StringToAnyMapTypeAdapter(private val valueTypeAdapter: TypeAdapter<Any?>) :
    TypeAdapter<Map<String, Any?>>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Map<String, Any?>? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val map = HashMap<String, Any?>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Lets the pending property name be read with nextString as if it were a value.
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader)
            val key = reader.nextString()
            val value = readValue(reader)

            // put returns the earlier value for a repeated key, and a non-null earlier value makes
            // the read fail.
            if (map.put(key, value) != null) {
                throw JsonSyntaxException("duplicate key: $key")
            }
        }
        reader.endObject()
        return map
    }

    private fun readValue(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                val str = reader.nextString()
                // Picks the narrowest fit: "7" gives Int 7, "3000000000" gives Long, and "1.5"
                // gives Double 1.5. Anything else stays a string.
                str.toIntOrNull() ?: str.toLongOrNull() ?: str.toDoubleOrNull() ?: str
            }
            JsonToken.BEGIN_ARRAY -> {
                val objects = mutableListOf<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Recursing gives numbers inside nested arrays the same narrowing.
                    objects += readValue(reader)
                }
                reader.endArray()
                objects
            }
            else -> valueTypeAdapter.read(reader)
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, map: Map<String, Any?>?) {
        if (map == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        for ((key, value) in map) {
            out.name(key)
            valueTypeAdapter.write(out, value)
        }
        out.endObject()
    }
}
