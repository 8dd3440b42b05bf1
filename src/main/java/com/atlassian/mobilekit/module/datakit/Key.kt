package com.atlassian.mobilekit.module.datakit

import kotlin.reflect.KClass

/**
 * Holder definition for the key value. Holds the type and key identifier. It is used in most-data oriented
 * interfaces and available implementations.
 *
 * @param identifier unique key value.
 * @param type value type for the given key identifier.
 */
data class Key<T>(override val identifier: String, override val type: Class<T>) :
    AbsKey<T>(identifier, type) {
    /**
     * javaObjectType maps Int::class to the boxed Integer, not the primitive int class.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(identifier: String, type: KClass<T & Any>) : this(identifier, type.javaObjectType as Class<T>)

    companion object
}
