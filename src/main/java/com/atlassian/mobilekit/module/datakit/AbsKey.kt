package com.atlassian.mobilekit.module.datakit

/**
 * Common base of [Key] and [ExpirableKey]: a unique identifier naming the stored value and the
 * class the value is stored and read back as.
 *
 * @param identifier unique key value.
 * @param type value type for the given key identifier.
 */
abstract class AbsKey<T>(open val identifier: String, open val type: Class<T>)
