/*
 * Feeds TimeBasedHeaderCreator lists of Used items, each a name with an optional last-use date,
 * and reads back its rows. A row with viewType 0 is a heading with String content, and any other
 * row is an item with Used content. The creator keeps the last bucket it wrote between calls, so a
 * later page continues without repeating a heading until reset() clears it.
 */
package com.atlassian.android.confluence.core.ui.home.content.headers

import com.atlassian.android.confluence.core.model.model.LastUsage
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** Recently viewed cards go newest first under Today / Yesterday / This week / This month / Older headings. */
class TimeBasedHeaderCreatorTest {
    /**
     * toString returns the name, so a failed assertion prints readable lists.
     */
    private class Used(val name: String, private val at: DateTime?) : LastUsage {
        override fun getLastUsageDate() = at
        override fun toString() = name
    }

    @Test
    fun headingsFollowTheDayBucketsAndAreNotRepeatedOnTheNextPage() {
        val now = DateTime.now()
        val creator = TimeBasedHeaderCreator<Used>(arrayOf("Today", "Yesterday", "This week", "This month", "Older"))
        // The input is deliberately out of order, and the expected rows come back newest first.
        // Twelve hours before today's midnight is always yesterday, whatever the current time.
        val page = mutableListOf(Used("old", now.minusDays(60)), Used("today", now),
            Used("yesterday", now.withTimeAtStartOfDay().minusHours(12)), Used("week", now.minusDays(3)),
            Used("month", now.minusDays(20)))

        val items = creator.createHeaders(page, 1).map { if (it.viewType == 0) "# " + it.getContent<String>() else it.getContent<Used>().name }

        assertEquals(listOf("# Today", "today", "# Yesterday", "yesterday", "# This week", "week",
            "# This month", "month", "# Older", "old"), items)
        // the next page continues the last bucket without a second heading, until reset; undated uses get no row
        assertEquals(listOf("older"), creator.createHeaders(mutableListOf(Used("older", now.minusDays(90)), Used("undated", null)), 1)
            .map { it.getContent<Used>().name })
        // After reset, the same old item gets its Older heading again.
        creator.reset()
        assertEquals("Older", creator.createHeaders(mutableListOf(Used("older", now.minusDays(90))), 1)[0].getContent<String>())
    }

    @Test
    fun anUndatedUseBetweenTwoDatedOnesDoesNotStopTheNewestGoingFirst() {
        val now = DateTime.now()
        val creator = TimeBasedHeaderCreator<Used>(arrayOf("Today", "Yesterday", "This week", "This month", "Older"))
        // The undated item sits between two dated ones. It gets no row, and the other two are
        // still sorted.
        val page = mutableListOf(Used("old", now.minusDays(60)), Used("undated", null), Used("today", now))

        val items = creator.createHeaders(page, 1).map { if (it.viewType == 0) "# " + it.getContent<String>() else it.getContent<Used>().name }

        assertEquals(listOf("# Today", "today", "# Older", "old"), items)
    }
}
