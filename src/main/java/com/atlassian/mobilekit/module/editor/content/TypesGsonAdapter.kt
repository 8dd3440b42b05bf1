/*
 * An explicit JSON null is consumed with nextNull before UNKNOWN is returned, which leaves the
 * reader after the token. Any string is handed to Type.from unchanged.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a node [Type] as its label, e.g. "paragraph". A JSON null reads as Type.UNKNOWN.
 */
class TypesGsonAdapter : TypeAdapter<Type>() {
    override fun write(out: JsonWriter, value: Type?) {
        if (value == null) out.nullValue() else out.value(value.label)
    }

    override fun read(reader: JsonReader): Type {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return Type.UNKNOWN
        }
        return Type.from(reader.nextString())
    }
}
