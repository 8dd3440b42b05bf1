/*
 * Maps typed values onto the few types SharedPreferences supports, and back. Short, Byte and Char
 * widen to Int, Double is stored as its raw Long bits, Date as epoch milliseconds, ByteArray as
 * unwrapped Base64 text, and any other type as mapper JSON text. getValue and putValue must keep
 * these encodings in step.
 */
package com.atlassian.mobilekit.module.datakit.preferencestore

import android.content.SharedPreferences
import android.util.Base64
import androidx.annotation.VisibleForTesting
import com.google.gson.JsonSyntaxException
import java.util.Date

@VisibleForTesting
internal fun SharedPreferences.Editor.commit(asynchronous: Boolean) {
    // apply writes to disk in the background and reports no result; commit writes synchronously on
    // the calling thread.
    if (asynchronous) apply() else commit()
}

@VisibleForTesting
@Throws(ClassCastException::class, JsonSyntaxException::class)
internal fun <T> SharedPreferences.getValue(key: String, type: Class<T>, mapper: PreferenceStoreMapper): T? {
    @Suppress("UNCHECKED_CAST")
    return when {
        // Both boxed and primitive class objects are checked, since a key's type may be either. An
        // absent key yields the type's default, such as 0 or false.
        type == Int::class.javaObjectType || type == Int::class.java -> this.getInt(key, 0)
        type == Long::class.javaObjectType || type == Long::class.java -> this.getLong(key, 0L)
        type == Short::class.javaObjectType || type == Short::class.java -> this.getInt(key, 0).toShort()
        type == Byte::class.javaObjectType || type == Byte::class.java -> this.getInt(key, 0).toByte()
        type == Char::class.javaObjectType || type == Char::class.java -> this.getInt(key, 0).toChar()
        type == Float::class.javaObjectType || type == Float::class.java -> this.getFloat(key, 0f)
        // Stored as bits so Double survives exactly: 0.1 goes through toBits and comes back as the
        // same 0.1, which putFloat would round.
        type == Double::class.javaObjectType || type == Double::class.java -> Double.fromBits(this.getLong(key, 0L))
        type == Boolean::class.javaObjectType || type == Boolean::class.java -> this.getBoolean(key, false)
        type == String::class.java -> this.getString(key, null)
        type == Date::class.java -> Date(this.getLong(key, 0L))
        type == ByteArray::class.java -> Base64.decode(this.getString(key, null), Base64.NO_WRAP)
        else -> this.getString(key, null)?.let { mapper.fromString(it, type) }
    } as T?
}

@VisibleForTesting
internal fun <T : Any> SharedPreferences.Editor.putValue(key: String, value: T, mapper: PreferenceStoreMapper) {
    // Each branch's encoding matches its read branch in getValue. Any other type, collections
    // included, becomes JSON through the mapper and is read back with fromString.
    when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Short -> putInt(key, value.toInt())
        is Byte -> putInt(key, value.toInt())
        is Char -> putInt(key, value.toInt())
        is Float -> putFloat(key, value)
        is Double -> putLong(key, value.toBits())
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Date -> putLong(key, value.time)
        is ByteArray -> putString(
            key,
            Base64.encodeToString(value, Base64.NO_WRAP)
        )
        else -> putString(
            key,
            mapper.toString(value)
        )
    }
}
