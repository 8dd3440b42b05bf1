/*
 * Decodes a Content by reading a ContentSurrogate through its generated serializer and wrapping
 * the result. The surrogate's nested content list holds Content again, so decoding re-enters this
 * method once per nesting level. A single counter in this object tracks the current depth, and
 * every 200th level continues on a new single-thread context. Encoding is not supported.
 */
package com.atlassian.mobilekit.module.editor.content.serialization

import com.atlassian.mobilekit.module.editor.content.Content
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ContentSerializer : KSerializer<Content> {

    override val descriptor = buildClassSerialDescriptor("com.atlassian.mobilekit.module.editor.content.Content")

    internal val strategy = ContentSurrogate.serializer()

    /**
     * Current nesting depth of deserialize calls; because this is an object, the count is shared
     * by every decode.
     */
    private var counter = 0

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    override fun deserialize(decoder: Decoder): Content {
        counter++
        // Every COUNTER_THRESHOLD nesting levels, continue on a fresh thread so deeply nested content does not overflow the stack
        val surrogate = if (counter % COUNTER_THRESHOLD == 0) {
            // For example, at depths 200 and 400 the decode continues on a new thread, while the
            // calling thread blocks in runBlocking until it finishes; use closes the thread
            // afterwards.
            newSingleThreadContext("ContentSerializerThread").use { context ->
                runBlocking(context) {
                    strategy.deserialize(decoder)
                }
            }
        } else {
            strategy.deserialize(decoder)
        }
        // Decrementing on return lets sibling nodes start from their parent's depth rather than
        // keep growing the count.
        counter--
        return Content(surrogate)
    }

    override fun serialize(encoder: Encoder, value: Content) {
        throw UnsupportedOperationException()
    }

    private const val COUNTER_THRESHOLD = 200
}
