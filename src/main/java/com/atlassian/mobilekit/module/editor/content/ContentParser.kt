/*
 * Reading and writing use different libraries. fromJson decodes text with a kotlinx Json instance
 * and ContentSerializer, and turns any decoding failure into ContentParsingException. toJson
 * writes through a Gson instance built around the version-checking adapter factory.
 * AnyValueSerializer, registered as the contextual serializer for Any, converts between
 * JsonElement trees and plain Kotlin values in both directions.
 */
package com.atlassian.mobilekit.module.editor.content

import com.atlassian.mobilekit.module.editor.content.serialization.ContentSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.modules.SerializersModule

/**
 * Reads ADF JSON into [Content] with kotlinx serialization (through ContentSerializer, which keeps
 * deeply nested documents off a single stack). Keys the model doesn't know are skipped; attr
 * values become String, Boolean, Int/Long/Double, List or Map.
 */
object ContentParser {

    /**
     * Lenient parsing accepts unquoted keys and string values. coerceInputValues turns a null for
     * a non-null property, or an unknown enum value, into the property's default when it has one.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        serializersModule = SerializersModule {
            // A property of type Any marked @Contextual resolves to AnyValueSerializer through
            // this module.
            contextual(Any::class, AnyValueSerializer)
        }
    }

    @Throws(ContentParsingException::class)
    fun fromJson(contentJson: String): Content {
        try {
            // SerializationException is itself an IllegalArgumentException, so the second clause
            // catches only the other IllegalArgumentExceptions, such as one thrown while a model
            // object is built during decoding. Both clauses wrap the exception with the same
            // message prefix and keep the original as the cause.
            return json.decodeFromString(ContentSerializer, contentJson)
        } catch (e: SerializationException) {
            throw ContentParsingException("Invalid ADF document: ${e.message}", e)
        } catch (e: IllegalArgumentException) {
            throw ContentParsingException("Invalid ADF document: ${e.message}", e)
        }
    }

    /**
     * Free-form attr values: JSON scalars, arrays and objects mapped to plain Kotlin values.
     */
    private object AnyValueSerializer : KSerializer<Any> {
        /**
         * Described as a class although values may be scalars. Only JSON decoders and encoders are
         * accepted, so each value's shape is taken from the JsonElement itself.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AnyValue")

        override fun deserialize(decoder: Decoder): Any {
            val input = decoder as? JsonDecoder
                ?: throw SerializationException("ADF attrs can only be read from JSON")
            // toValue gives null only for a JSON null, which a KSerializer<Any> can't return, so
            // such a value decodes as an empty string.
            return toValue(input.decodeJsonElement()) ?: ""
        }

        override fun serialize(encoder: Encoder, value: Any) {
            val output = encoder as? JsonEncoder
                ?: throw SerializationException("ADF attrs can only be written as JSON")
            output.encodeJsonElement(toElement(value))
        }

        private fun toValue(element: JsonElement): Any? = when (element) {
            is JsonNull -> null
            is JsonObject -> element.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k to toValue(v) }
            is JsonArray -> element.mapNotNull { toValue(it) }
            is JsonPrimitive -> if (element.isString) {
                // Quoted values stay strings even when they look like numbers: "42" stays the
                // String "42".
                element.content
            } else {
                // Unquoted values try boolean first, then the narrowest number. 42 gives an Int,
                // 3000000000 gives a Long because it exceeds Int's range, and 1.5 gives a Double.
                // Any other unquoted text, which lenient parsing lets through, is kept as its
                // text.
                element.booleanOrNull ?: element.content.let {
                    it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDoubleOrNull() ?: it
                }
            }
        }

        /**
         * The reverse of toValue: map keys are stringified with toString, any Iterable becomes an
         * array, and any other type is written as its toString. A round trip therefore brings back
         * only strings, booleans, numbers, lists and maps. An Int 1 writes 1 and reads back as an
         * Int, while 1.0 reads back as a Double.
         */
        private fun toElement(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is String -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toElement(v) })
            is Iterable<*> -> JsonArray(value.map { toElement(it) })
            else -> JsonPrimitive(value.toString())
        }
    }
}

/**
 * Writes content as ADF JSON: node types and marks by label, null fields left out.
 */
private val contentGson: Gson = GsonBuilder()
    .registerTypeAdapterFactory(Content.VersionCheckingContentAdapterFactory())
    .disableHtmlEscaping()
    .create()

/**
 * Writes through Gson rather than the kotlinx Json used for reading. disableHtmlEscaping keeps
 * characters such as <, > and & literal in text instead of Unicode escapes.
 */
fun Content.toJson(): String = contentGson.toJson(this)
