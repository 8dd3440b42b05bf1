package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Given a mapper from primitive type R to a byte array,
 * creates a mapper from object T to a byte array.
 */
abstract class TypedMapperTemplate<R>(
    private val toBytesMapper: (R) -> ByteArray,
    private val fromBytesMapper: (ByteArray) -> R
) : ToFromTypedMapper {

    /**
     * Both casts are unchecked, so a type mismatch throws ClassCastException only later, where the
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> toBytes(data: T, type: Class<T>): ByteArray {
        return toBytesMapper(data as R)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> fromBytes(bytes: ByteArray, type: Class<T>): T {
        return fromBytesMapper(bytes) as T
    }
}
