/*
 * A JSON null is consumed with nextNull before null is returned, so the reader ends after the
 * token. The adapter's type is nullable, so no fallback constant stands in for a sub type.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a [SubType] as its label. Null, or a name SubType.from doesn't know, reads as null.
 */
class SubTypeGsonAdapter : TypeAdapter<SubType?>() {
    override fun write(out: JsonWriter, value: SubType?) {
        if (value == null) out.nullValue() else out.value(value.label)
    }

    override fun read(reader: JsonReader): SubType? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return SubType.from(reader.nextString())
    }
}
