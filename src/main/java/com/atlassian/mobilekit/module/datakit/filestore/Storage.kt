package com.atlassian.mobilekit.module.datakit.filestore

/**
 * Storage where the file store stores its files.
 *
 * INTERNAL: internal storage area that is not accessible by the user.
 * EXTERNAL: external storage area which the user can browse.
 */
enum class Storage {
    INTERNAL,
    /**
     * When external media is not mounted, the internal directories are used instead.
     */
    EXTERNAL
}
