/*
 * Maps stored integer codes to file entry kinds; any code other than 0 or 1 reads back as Unknown.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

internal enum class EntryType(val code: Int) {
    RegularFile(0),
    TemporaryFile(1),
    Unknown(100);

    companion object {
        fun from(code: Int): EntryType = when (code) {
            0 -> RegularFile
            1 -> TemporaryFile
            else -> Unknown
        }
    }
}
