/*
 * Lets Room keep EntryType in an INTEGER column by mapping it to and from its code through
 * EntryType.from.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

import androidx.room.TypeConverter

/**
 * Stores an [EntryType] as its code; unknown codes read back as [EntryType.Unknown].
 */
internal class EntryTypeTypeConverter {

    @TypeConverter
    fun fromEntryType(entryType: EntryType): Int = entryType.code

    @TypeConverter
    fun toEntryType(code: Int): EntryType = EntryType.from(code)
}
