package com.atlassian.mobilekit.module.datakit.filestore

import com.atlassian.mobilekit.module.datakit.DataPurger
import java.io.File

/**
 * Purger implementation for Datakit file stores.
 *
 * @property fileOrDirectory The file or directory to be purged
 */
class FileStorePurger(private val fileOrDirectory: File) : DataPurger
