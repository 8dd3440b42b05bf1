package com.atlassian.mobilekit.module.datakit.transformation

import com.google.gson.Gson
import java.util.concurrent.locks.ReentrantLock

/**
 * The default [ToFromTypedMapper].
 */
class DefaultJsonMapper : ToFromTypedMapper {
    override fun <T : Any> toBytes(data: T, type: Class<T>): ByteArray {
        return withSafeGson { gson ->
            val str = gson.toJson(data)
            str.toByteArray(Charsets.UTF_8)
        }
    }

    override fun <T : Any> fromBytes(bytes: ByteArray, type: Class<T>): T {
        return withSafeGson {
            it.fromJson(String(bytes, Charsets.UTF_8), type)
        }
    }

    companion object {
        private val sharedCounterLock = ReentrantLock()
        private val gson = Gson()

        /**
         * Runs [block] with a Gson instance.
         *
         * We try to use the shared GSON object, but if the lock has already been acquired,
         * we create one and use that instead.
         */
        fun <T> withSafeGson(block: (Gson) -> T): T {
            // tryLock never blocks: a thread that finds the shared instance busy builds its own
            // Gson instead of waiting.
            return if (sharedCounterLock.tryLock()) {
                // No one else is using GSON, use the reusable one
                try {
                    block(gson)
                } finally {
                    // Unlocking in finally means an exception from block cannot leave the shared
                    // instance locked.
                    sharedCounterLock.unlock()
                }
            } else {
                // We acknowledge a collision, create new gson
                block(Gson())
            }
        }
    }
}
