/*
 * Reading first consumes an explicit JSON null with nextNull, so the reader moves past it, and
 * then hands any other string to MarkType.from. nextString also accepts a number token and returns
 * its text.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a [MarkType] as its label, e.g. "strong". Unknown labels and null read as
 * MarkType.UNKNOWN.
 */
class MarksGsonAdapter : TypeAdapter<MarkType>() {
    override fun write(out: JsonWriter, value: MarkType?) {
        if (value == null) out.nullValue() else out.value(value.label)
    }

    override fun read(reader: JsonReader): MarkType {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return MarkType.UNKNOWN
        }
        return MarkType.from(reader.nextString())
    }
}
