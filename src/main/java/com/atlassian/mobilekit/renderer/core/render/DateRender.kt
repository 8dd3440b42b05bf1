/*
 * Renders a date node from its "timestamp" attribute. Inside an action it shows a relative form;
 * anywhere else it shows the full date. A DateSpan receives both strings, and it is flagged as
 * past only inside an action.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.span.DateSpan
import com.atlassian.mobilekit.renderer.nativerenderer.R

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

internal class DateRender(renderConfig: BaseRenderer) : TypeRender(renderConfig) {

    companion object {
        private val FULL_DATE_FORMAT = DateTimeFormat.forPattern("d MMM YYYY")
        private val DAY_OF_WEEK_FORMAT = DateTimeFormat.forPattern("EEEE")
        private val DATE_AND_MONTH_FORMAT = DateTimeFormat.forPattern("EEE, dd MMM")
    }

    override fun end(out: Editable, content: Content) {
        // Read as epoch milliseconds; a missing or non-numeric value makes toLong throw.
        val datestamp = Content.getAttrAsString(content, "timestamp").toLong()
        val isInsideAction = Content.getMetadata(content, IsInsideActionMarker::class.java) != null

        val fullDateContent = FULL_DATE_FORMAT.print(DateTime(datestamp))

        val formatted = when {
            isInsideAction -> getRelativeFormat(datestamp)
            else -> fullDateContent
        }

        out.append(formatted)
        super.end(out, content)

        // Compared with the start of today, so a time earlier today does not count as past.
        val renderStart = DateTime.now().withTimeAtStartOfDay()
        val isPast = DateTime(datestamp).isBefore(renderStart)

        out.setSpan(
            DateSpan(
                renderer.context,
                isPast && isInsideAction,
                formatted,
                fullDateContent
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * now defaults to the clock but can be passed in. Example with now on a Wednesday: yesterday
     * gives the full date, today and tomorrow give the localized strings, Friday gives the weekday
     * name, ten days ahead in the same year gives "EEE, dd MMM", and any date on or after 1
     * January next year gives the full date.
     */
    fun getRelativeFormat(givenMillis: Long, now: Long = System.currentTimeMillis()): String {
        val date = DateTime(givenMillis)
        val midnight = DateTime(now).withTimeAtStartOfDay()

        return when {
            date.isBefore(midnight) -> FULL_DATE_FORMAT.print(date)
            date.isBefore(midnight.plusDays(1)) -> renderer.context.getString(R.string.date_today)
            date.isBefore(midnight.plusDays(2)) -> renderer.context.getString(R.string.date_tomorrow)
            date.isBefore(midnight.plusWeeks(1)) -> DAY_OF_WEEK_FORMAT.print(date)
            date.isBefore(midnight.plusYears(1).withDayOfYear(1)) -> DATE_AND_MONTH_FORMAT.print(date)
            else -> FULL_DATE_FORMAT.print(date)
        }
    }
}
