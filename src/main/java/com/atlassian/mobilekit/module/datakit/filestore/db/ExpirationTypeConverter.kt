/*
 * Holds the Room converters for the expiration TEXT column and the createTimeInSeconds INTEGER
 * column; reading goes back through the Expiration constructor, so stored text must still meet its
 * rules.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

import androidx.room.TypeConverter
import com.atlassian.mobilekit.module.datakit.Expiration
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Stores an [Expiration] as the text "soft,hard" (milliseconds), and the entry timestamps as whole
 * seconds since the epoch.
 */
internal class ExpirationTypeConverter {

    @TypeConverter
    fun fromExpiration(expiration: Expiration?): String? =
        expiration?.let { "${it.soft}$SEPARATOR${it.hard}" }

    /**
     * Text that is not two numbers reads back as no expiration.
     */
    @TypeConverter
    fun toExpiration(value: String?): Expiration? {
        val parts = value?.split(SEPARATOR) ?: return null
        if (parts.size != 2) return null
        val soft = parts[0].toLongOrNull() ?: return null
        val hard = parts[1].toLongOrNull() ?: return null
        // A pair such as "10,5" that fails Expiration's checks becomes null instead of throwing in
        // the middle of a query.
        return runCatching { Expiration(soft, hard) }.getOrNull()
    }

    @TypeConverter
    fun fromDate(date: Date): Long = TimeUnit.MILLISECONDS.toSeconds(date.time)

    @TypeConverter
    fun toDate(seconds: Long): Date = Date(TimeUnit.SECONDS.toMillis(seconds))

    private companion object {
        const val SEPARATOR = ","
    }
}
