package com.atlassian.mobilekit.module.datakit.filestore.cache

import java.io.File

/**
 * A [DiskCache] whose entries live in files under [directory].
 */
abstract class DirectoryCache<K, V>(val directory: File) : DiskCache<K, V>
