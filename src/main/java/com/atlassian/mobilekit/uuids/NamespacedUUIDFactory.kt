/*
 * Subclasses supply fromBytes, turning a name's bytes into a UUID.
 */
package com.atlassian.mobilekit.uuids

import java.util.UUID

/**
 * Makes name-based UUIDs; a subclass picks the hashing (version 3: MD5).
 */
abstract class NamespacedUUIDFactory {
    abstract fun fromBytes(name: ByteArray): UUID
}
