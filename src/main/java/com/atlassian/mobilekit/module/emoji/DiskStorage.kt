/*
 * Implements Storage on a SharedPreferenceStore named by the given name, "EMOJI_PREFERENCES" by
 * default. Each string key is wrapped as a String-typed Key before use.
 */
package com.atlassian.mobilekit.module.emoji

import android.content.Context
import com.atlassian.mobilekit.module.datakit.preferencestore.SharedPreferenceStore

class DiskStorage @JvmOverloads constructor(context: Context, private val name: String = "EMOJI_PREFERENCES") : Storage {

    private val preferences: SharedPreferenceStore = SharedPreferenceStore(context, name)

    override fun putString(key: String, value: String?) = preferences.put(key.toKey(), value)

    /**
     * A missing or null stored value yields defaultValue.
     */
    override fun getString(key: String, defaultValue: String?) =
        preferences.get(key.toKey()) ?: defaultValue

    /**
     * Deletion is a write of null.
     */
    override fun delete(key: String) = preferences.put(key.toKey(), null)
}
