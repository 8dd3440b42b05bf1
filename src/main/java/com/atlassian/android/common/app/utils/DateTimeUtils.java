/*
 * Turns a Joda DateTime into a short, localized "time since" label by measuring the gap to the
 * current time and picking a string resource by how large that gap is. All the label methods end
 * in the three-argument formattedTimeSince, which reads the clock once, so the Period and the raw
 * millisecond gap describe the same interval. getLastUpdatedFormat places that label, with the ago
 * suffix on, inside a further format resource. A separate helper folds a DateTime into an int
 * hash.
 */
package com.atlassian.android.common.app.utils;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.swiperefreshlayout.R;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.base.BaseDateTime;

public class DateTimeUtils {
   private static final long ONE_DAY = 86400000L;
   private static final long ONE_HOUR = 3600000L;
   private static final long ONE_MINUTE = 60000L;
   private static final long ONE_WEEK = 604800000L;
   private static final long TWO_DAYS = 172800000L;
   private static final long TWO_HOURS = 7200000L;
   private static final long TWO_MINUTES = 120000L;

   public static String getLastUpdatedFormat(DateTime time, Context context) {
      return context.getString(R.string.date_last_updated, formattedTimeSince(time, context, true));
   }

   public static String formattedTimeSince(DateTime time, Context context) {
      return formattedTimeSince(time, context, false);
   }

   /**
    * Walks the millisecond gap through rising thresholds: one minute, two minutes, one hour, two
    * hours, one day, two days, one week. For example, a 90-minute gap of 5,400,000 ms is not below
    * 3,600,000 but is below 7,200,000, so it gives the singular hour string with count 1.
    */
   public static String formattedTimeSince(DateTime time, Context context, boolean appendAgo) {
      BaseDateTime now = DateTime.now();
      // Period fields are split into components such as hours and minutes. Each bucket stops below
      // the next larger unit, so the component read there equals the total; for example, 3 h 20
      // min gives getHours() 3.
      Period period = new Period(time, now);
      long elapsed = now.getMillis() - time.getMillis();
      String suffix;
      if (appendAgo) {
         // The suffix is filled into each count-based format. It stays empty when appendAgo is
         // false.
         suffix = " " + context.getString(R.string.date_ago);
      } else {
         suffix = "";
      }

      String result;
      // A time in the future gives a negative gap, which also falls into this first branch.
      if (elapsed < 60000L) {
         result = context.getString(R.string.date_just_now);
      } else if (elapsed < 120000L) {
         result = context.getString(R.string.date_min, Integer.valueOf(1), suffix);
      } else if (elapsed < 3600000L) {
         result = context.getString(R.string.date_mins, Integer.valueOf(period.getMinutes()), suffix);
      } else if (elapsed < 7200000L) {
         result = context.getString(R.string.date_hour, Integer.valueOf(1), suffix);
      } else if (elapsed < 86400000L) {
         result = context.getString(R.string.date_hours, Integer.valueOf(period.getHours()), suffix);
      } else if (elapsed < 172800000L) {
         result = context.getString(R.string.date_day, Integer.valueOf(1), suffix);
      } else if (elapsed < 604800000L) {
         result = context.getString(R.string.date_days, Integer.valueOf(period.getDays()), suffix);
      } else {
         // A week or older: fall back to the platform's relative time span
         result = DateUtils.getRelativeTimeSpanString(time.getMillis(), now.getMillis(), 60000L).toString();
      }

      return result;
   }

   public static int hashCode(DateTime time) {
      // XORs the high and low 32 bits of the epoch millis before truncating. For example, millis
      // 2^32 + 5 gives 1 ^ 5 = 4.
      return (int)(time.getMillis() ^ time.getMillis() >>> 32);
   }
}
