/*
 * Derives the SharedPreferences entry names that a key owns by putting a fixed prefix before its
 * identifier. The companion functions build these names from a bare identifier string. The
 * extension properties on key instances delegate to those functions, so both routes always give
 * the same name.
 */
package com.atlassian.mobilekit.module.datakit.preferencestore

import com.atlassian.mobilekit.module.datakit.AbsKey
import com.atlassian.mobilekit.module.datakit.ExpirableKey

/*
 * Names of the preference entries a key owns. The value itself sits under a prefixed name, so the
 * store's entries never clash with other entries of the same preferences file; an expirable key
 * also owns three metadata entries: creation time, soft and hard expiration.
 */

private const val VALUE_PREFIX = "datakit_value_"
/**
 * Each prefix must differ from the others, so the four entries of one identifier never overwrite
 * each other; changing a prefix leaves entries written under the old name unread.
 */
private const val ENTITY_CREATION_PREFIX = "datakit_created_"
private const val SOFT_EXPIRATION_PREFIX = "datakit_soft_expiration_"
private const val HARD_EXPIRATION_PREFIX = "datakit_hard_expiration_"

/**
 * For the identifier "user" this gives "datakit_value_user".
 */
internal fun ExpirableKey.Companion.identifierWithPrefix(identifier: String): String =
    VALUE_PREFIX + identifier

internal fun ExpirableKey.Companion.identifierEntityCreation(identifier: String): String =
    ENTITY_CREATION_PREFIX + identifier

internal fun ExpirableKey.Companion.identifierSoftExpiration(identifier: String): String =
    SOFT_EXPIRATION_PREFIX + identifier

internal fun ExpirableKey.Companion.identifierHardExpiration(identifier: String): String =
    HARD_EXPIRATION_PREFIX + identifier

/**
 * Name of the entry holding the value of this key; the same for a Key and an ExpirableKey with
 * the same identifier.
 */
internal val AbsKey<*>.identifierWithPrefix: String
    get() = ExpirableKey.identifierWithPrefix(identifier)

internal val ExpirableKey<*>.identifierEntityCreation: String
    get() = ExpirableKey.identifierEntityCreation(identifier)

internal val ExpirableKey<*>.identifierSoftExpiration: String
    get() = ExpirableKey.identifierSoftExpiration(identifier)

internal val ExpirableKey<*>.identifierHardExpiration: String
    get() = ExpirableKey.identifierHardExpiration(identifier)
