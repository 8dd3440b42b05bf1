/*
 * For Content and its subclasses, this factory wraps the adapter Gson would otherwise use.
 * getDelegateAdapter finds that adapter while skipping this factory, so the wrapper never wraps
 * itself. Each read runs the delegate first and then calls jsonPostProcessSchemaFix on the result,
 * while writes pass straight through.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Gson factory for [Content]: every node read goes through the schema fix (a document without a
 * version gets the current one, a missing type becomes UNKNOWN). Writing is left to Gson.
 */
open class VersionCheckingContentAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Content::class.java.isAssignableFrom(type.rawType)) {
            return null
        }
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T {
                val read = delegate.read(reader)
                (read as? Content)?.jsonPostProcessSchemaFix()
                return read
            }
        }
    }
}
