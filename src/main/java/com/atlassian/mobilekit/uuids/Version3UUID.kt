package com.atlassian.mobilekit.uuids

import java.util.UUID

/**
 * Name-based UUIDs using MD5 hashing (version 3).
 */
class Version3UUID {
    /**
     * The hashing is handed to UUID.nameUUIDFromBytes, which applies MD5.
     */
    companion object : NamespacedUUIDFactory() {
        override fun fromBytes(name: ByteArray): UUID = UUID.nameUUIDFromBytes(name)
    }
}
