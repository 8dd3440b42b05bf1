/*
 * Calls NotificationSectionCategorizer.categorize on notifications that carry only a creation
 * time, placed at or one minute after each boundary midnight counted back from today.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import com.atlassian.android.confluence.core.model.model.notification.Notification
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** Notifications fall into day sections: today, yesterday, the last week, the last month, older. */
class NotificationSectionCategorizerTest {
    @Test
    fun sectionsStartAtMidnightOfEachBoundaryDay() {
        val today = LocalDate.now().toDateTimeAtStartOfDay()
        val at = { time: DateTime ->
            NotificationSectionCategorizer().categorize(Notification(1L, false, null, null, time, null, null, null, null, null, null, null))
        }
        assertEquals(NotificationSection.TODAY, at(today.plusMinutes(1)))
        assertEquals(NotificationSection.YESTERDAY, at(today))  // midnight itself belongs to the day before
        // The week boundary is midnight six days ago. One minute after it is LAST_WEEK, and the
        // midnight itself is LAST_MONTH.
        assertEquals(NotificationSection.LAST_WEEK, at(today.minusDays(6).plusMinutes(1)))
        assertEquals(NotificationSection.LAST_MONTH, at(today.minusDays(6)))
        // 29 days back is already past the month boundary.
        assertEquals(NotificationSection.MORE_THAN_A_MONTH_AGO, at(today.minusDays(29)))
    }
}
