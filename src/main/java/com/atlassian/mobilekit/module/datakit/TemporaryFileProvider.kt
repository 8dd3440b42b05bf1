package com.atlassian.mobilekit.module.datakit

import java.io.File

/**
 * Hands out a copy of a stored value as a plain file, for code that needs a path (viewers,
 * uploads, sharing). The copy lives apart from the stored value and has its own [Expiration].
 */
interface TemporaryFileProvider {

    /**
     * Copies the value stored under [key] into a file named [fileName] and returns it. A previous
     * temporary copy for the same key is removed first.
     *
     * @throws DatakitException when nothing is stored under [key] or the copy fails.
     */
    fun <T> makeTemporaryFile(
        key: AbsKey<T>,
        fileName: String,
        expiration: Expiration = Expiration.default
    ): File
}
