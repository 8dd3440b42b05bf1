/*
 * Wraps a string as a datakit Key typed for String values.
 */
@file:JvmName("DiskStorageKt")

package com.atlassian.mobilekit.module.emoji

import com.atlassian.mobilekit.module.datakit.Key

internal fun String.toKey() = Key(this, String::class.java)
