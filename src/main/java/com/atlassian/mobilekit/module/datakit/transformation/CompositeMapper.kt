/*
 * Converts values to and from byte arrays by choosing a mapper by class: user-registered mappers
 * first, then built-in mappers for primitives, strings, primitive arrays, Serializable and Bitmap,
 * and otherwise the fallback, which defaults to a JSON mapper. Lookup uses the exact Class as the
 * key, so both directions must get the same class for bytes to round-trip.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Mapper for types that can be transformed from/to byte array.
 *
 */
class CompositeMapper(
    private val fallbackMapper: ToFromTypedMapper = DefaultJsonMapper()
) : ToFromTypedMapper {

    /**
     * Primitive keys are TYPE classes such as int, so boxed classes like java.lang.Integer, and
     * Serializable subclasses, find no entry here and go to the fallback.
     */
    private val defaultMappersMap: HashMap<Class<*>, TypedMapperTemplate<*>> = hashMapOf(
        java.lang.Boolean.TYPE to BooleanMapper(),
        java.lang.Byte.TYPE to ByteMapper(),
        java.lang.Short.TYPE to ShortMapper(),
        java.lang.Integer.TYPE to IntMapper(),
        java.lang.Long.TYPE to LongMapper(),
        java.lang.Float.TYPE to FloatMapper(),
        java.lang.Double.TYPE to DoubleMapper(),
        String::class.java to StringMapper(),
        java.lang.Character.TYPE to CharMapper(),
        BooleanArray::class.java to BooleanArrayMapper(),
        ByteArray::class.java to ByteArrayMapper(),
        ShortArray::class.java to ShortArrayMapper(),
        IntArray::class.java to IntArrayMapper(),
        LongArray::class.java to LongArrayMapper(),
        FloatArray::class.java to FloatArrayMapper(),
        DoubleArray::class.java to DoubleArrayMapper(),
        CharArray::class.java to CharArrayMapper(),
        Serializable::class.java to SerializableMapper(),

        // Images
        Bitmap::class.java to BitmapMapper()
    )
    /**
     * Checked before the defaults, so an entry here overrides the built-in mapper for the same
     * class.
     */
    private val userRegisteredMappersMap = HashMap<Class<*>, TypedMapperTemplate<*>>()

    /**
     * Converts data of type [T] into a byte array.
     */
    override fun <T : Any> toBytes(data: T, type: Class<T>): ByteArray {
        return userRegisteredMappersMap[type]?.toBytes(data, type)
            ?: defaultMappersMap[type]?.toBytes(data, type)
            ?: fallbackMapper.toBytes(data, type)
    }

    /**
     * Converts a byte array back into a data of type [T].
     */
    override fun <T : Any> fromBytes(bytes: ByteArray, type: Class<T>): T {
        return userRegisteredMappersMap[type]?.fromBytes(bytes, type)
            ?: defaultMappersMap[type]?.fromBytes(bytes, type)
            ?: fallbackMapper.fromBytes(bytes, type)
    }
}
