/*
 * Declares the string conversion that a preference store uses for values SharedPreferences cannot
 * hold natively.
 */
package com.atlassian.mobilekit.module.datakit.preferencestore

/**
 * Turns values that SharedPreferences cannot hold natively into strings and back.
 */
interface PreferenceStoreMapper {

    /**
     * Reads [data], written by [toString], back as an instance of [type].
     */
    fun <T> fromString(data: String, type: Class<T>): T

    /**
     * Its output must be readable by fromString when given the value's class.
     */
    fun <T> toString(data: T): String
}
