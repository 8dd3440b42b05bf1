/*
 * Derives cache keys for a file's binaries from its locator's id.
 */
@file:JvmName("BinaryCacheKt")

package com.atlassian.mobilekit.module.mediaservices.apiclient.binary

import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator

fun FileLocator.toOriginalBinaryKey(): Key<Unit> = toBinaryKey(artifactName = "original")

/**
 * Dots are stripped, so id "abc" with artifact "image.jpg" gives "abc__imagejpg".
 */
fun FileLocator.toBinaryKey(artifactName: String): Key<Unit> =
    Key(id.value + "__" + artifactName.replace(".", ""), Unit::class.java)
