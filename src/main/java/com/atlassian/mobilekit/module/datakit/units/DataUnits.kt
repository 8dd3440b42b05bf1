/*
 * Adds binary size units to numbers, producing DataSize values counted in bytes.
 */
package com.atlassian.mobilekit.module.datakit.units

import com.atlassian.mobilekit.io.DataSize

/**
 * The constant is a Long, so the multiplication happens in 64 bits and large counts do not wrap at
 * the Int limit.
 */
private const val BYTES_IN_KIB = 1024L
/**
 * toLong drops any fraction first, so 1.5.MiB is 1 MiB and not 1.5.
 */
private const val BYTES_IN_MIB = 1024L * 1024L

/**
 * This many kibibytes (1 KiB = 1024 bytes): `100.KiB.toBytes` is 102400.
 */
val Number.KiB: DataSize get() = DataSize(toLong() * BYTES_IN_KIB)

/**
 * This many mebibytes (1 MiB = 1024 KiB): `10.MiB.toBytes` is 10485760.
 */
val Number.MiB: DataSize get() = DataSize(toLong() * BYTES_IN_MIB)

/**
 * Function form of [MiB]: `getMiB(1)` is the same as `1.MiB`. (Named apart on the JVM, where the
 * getter of the [MiB] property already has this name.)
 */
@JvmName("mebibytes")
fun getMiB(value: Number): DataSize = value.MiB
