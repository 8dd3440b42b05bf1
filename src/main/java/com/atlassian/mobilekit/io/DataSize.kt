package com.atlassian.mobilekit.io

/**
 * A number of bytes, written in the unit that reads best (5.MiB, file.length().bytes).
 */
class DataSize(val toBytes: Long) {
    val toKiB: Long get() = toBytes / 1024
    val toMiB: Long get() = toBytes / (1024 * 1024)
}

val Number.bytes: DataSize get() = DataSize(toLong())
val Number.KiB: DataSize get() = DataSize(toLong() * 1024)
val Number.MiB: DataSize get() = DataSize(toLong() * 1024 * 1024)
