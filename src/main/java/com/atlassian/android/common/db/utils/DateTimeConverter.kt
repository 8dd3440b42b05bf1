/*
 * Room type converter storing Joda DateTime as epoch milliseconds; null maps to null both ways.
 */
package com.atlassian.android.common.db.utils

import androidx.room.TypeConverter
import org.joda.time.DateTime

class DateTimeConverter {

    @TypeConverter
    fun from(value: Long?): DateTime? = value?.let { DateTime(it) }

    @TypeConverter
    fun from(date: DateTime?): Long? = date?.millis
}
