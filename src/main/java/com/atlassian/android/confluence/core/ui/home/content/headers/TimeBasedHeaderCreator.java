/*
 * Turns a list of last-usage records into line items grouped under date headings, newest first.
 * createHeaders sorts the given list in place and places each record into a bucket by comparing
 * its date with local-midnight day boundaries. It adds a heading item of view type 0 whenever the
 * bucket changes, then a body item of the caller's view type. The last heading is kept across
 * calls, so a later batch that continues in the same bucket gets no repeated heading; reset clears
 * it before a new list.
 */
package com.atlassian.android.confluence.core.ui.home.content.headers;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.model.model.LastUsage;
import com.atlassian.android.confluence.core.ui.base.LineItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.base.AbstractInstant;

/**
 * Creates headers by dates of last usages
 */
public class TimeBasedHeaderCreator<T extends LastUsage> implements LineItemsHeaderCreator<T> {
  /**
   * Indexed 0 today, 1 yesterday, 2 past week, 3 past month, 4 older; an array shorter than five
   * throws once a missing bucket is reached.
   */
  private final String[] headings;
  private String lastHeading;

  public TimeBasedHeaderCreator(final String[] headings) {
    this.headings = headings;
  }

  @Override
  public List<LineItem> createHeaders(@NonNull List<T> lastUsages,
                                      final int viewTypeBody) {
    //most recent usages first
    Collections.sort(lastUsages, this::compare);

    // Boundaries are start of day in the default zone, 0, 1, 6 and 29 days back; a usage at noon
    // three days ago is after the six-day boundary but not after yesterday's, so it gets
    // headings[2].
    final LocalDate now = LocalDate.now();
    final DateTimeZone dtz = DateTimeZone.getDefault();
    final DateTime dateTimeToday = now.toDateTimeAtStartOfDay(dtz);
    final DateTime dateTimeYesterday = now.minusDays(1).toDateTimeAtStartOfDay(dtz);
    final DateTime dateTimeLastWeek = now.minusDays(6).toDateTimeAtStartOfDay(dtz);
    final DateTime dateTimeLastMonth = now.minusDays(29).toDateTimeAtStartOfDay(dtz);

    final List<LineItem> lineItems = new ArrayList<>();
    for (LastUsage lastUsage : lastUsages) {
      String heading;
      final AbstractInstant lastUsageDate = lastUsage.getLastUsageDate();
      // Records without a date get no line item; compare has already sorted them to the end.
      if (lastUsageDate == null) {
        continue;
      }
      // isAfter is strict, so a usage exactly at today's midnight falls under the yesterday
      // heading.
      if (lastUsageDate.isAfter(dateTimeToday)) {
        heading = headings[0];
      } else if (lastUsageDate.isAfter(dateTimeYesterday)) {
        heading = headings[1];
      } else if (lastUsageDate.isAfter(dateTimeLastWeek)) {
        heading = headings[2];
      } else if (lastUsageDate.isAfter(dateTimeLastMonth)) {
        heading = headings[3];
      } else {
        heading = headings[4];
      }

      // Compared with the heading kept from earlier calls, so a heading is added only when the
      // bucket changes.
      if (!heading.equals(lastHeading)) {
        lastHeading = heading;
        // view type 0 is the content heading
        lineItems.add(new LineItem(0, lastHeading));
      }

      lineItems.add(new LineItem(viewTypeBody, lastUsage));
    }

    return lineItems;
  }

  @Override
  public void reset() {
    lastHeading = null;
  }

  /**
   * Newest first. Null dates sort last.
   */
  private int compare(LastUsage lhs, LastUsage rhs) {
    final AbstractInstant lhsLastUsageDate = lhs.getLastUsageDate();
    final AbstractInstant rhsLastUsageDate = rhs.getLastUsageDate();

    if (lhsLastUsageDate == null || rhsLastUsageDate == null) {
      // A null left date returns 1 and sorts after a dated right; two nulls compare equal.
      return lhsLastUsageDate == null ? (rhsLastUsageDate == null ? 0 : 1) : -1;
    }

    // Swapped operands give descending order.
    return rhsLastUsageDate.compareTo(lhsLastUsageDate);
  }
}
