/*
 * Logs in to a StubServer through AppDriver to get the account component the presenter needs, then
 * calls groupNotifications directly with a hand-built list. Its other two arguments are the ids of
 * hidden notifications and the keys of expanded groups, each key being a GroupNotificationKey of
 * page id and section. The result is a flat list of headings, individual rows and group rows in
 * display order, and the first check compares the whole list by equality.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import app.AppDriver
import app.AppTestRunner
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory.EDIT_PAGE
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory.LIKE_PAGE
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory.MENTION_PAGE
import com.atlassian.android.confluence.core.model.model.notification.NotificationPage
import com.atlassian.android.confluence.core.model.model.user.User
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotificationKey
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationListHeading
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationSection.TODAY
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationSection.YESTERDAY
import com.google.gson.JsonParser
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import wikiserver.StubServer

/**
 * The notification list's grouping: sections by day, then per page the bundleable notifications of a section in one
 * group (newest first, a run of edits by one author kept once), mentions and the like on their own rows; an expanded
 * group holds its members; hidden rows and emptied sections drop out. The presenter takes the account's component,
 * which exists once a user has logged in.
 */
@RunWith(AppTestRunner::class)
class NotificationListPresenterTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw"}]}""").asJsonObject)

    @After
    fun stop() = server.stop()

    @Test
    fun groupsByDayAndPageBundlesAndExpands() {
        // The account component exists only after a login, hence the server.
        val home = AppDriver().logIn(server.start(), "ann", "pw")
        val presenter = NotificationListPresenter(ConfluenceApp.accountComponentFor(home)!!)
        // Times are minute offsets from today's midnight, so positive offsets stay in today and
        // -60 falls in yesterday.
        val today = LocalDate.now().toDateTimeAtStartOfDay()
        var id = 0L
        // Ids count up from 1 in call order. The author's name serves as display name, username
        // and key.
        val notification = { page: Long, category: NotificationCategory, by: String, minutes: Int ->
            Notification(++id, false, category, User(null, by, by, true, null, by, null), today.plusMinutes(minutes),
                NotificationPage(page, ContentType.PAGE, false, "Page $page", today), null, null, null, null, null, null)
        }
        val likeByBob = notification(2, LIKE_PAGE, "bob", 10)
        val likeByCy = notification(2, LIKE_PAGE, "cy", 20)
        val mention = notification(2, MENTION_PAGE, "bob", 30)
        // Edits to page 3 at minutes 5, 6 and 7 by cy, bob and bob. The group keeps bob's newest
        // edit and cy's, and drops bob's older one.
        val edits = listOf(notification(3, EDIT_PAGE, "cy", 5), notification(3, EDIT_PAGE, "bob", 6), notification(3, EDIT_PAGE, "bob", 7))
        val yesterday = notification(2, LIKE_PAGE, "dan", -60)
        val all = listOf(likeByBob, likeByCy, mention) + edits + yesterday

        // Within today, rows run newest first by their newest member: the mention at 30, the page
        // 2 likes at 20 (cy then bob), and the page 3 edits at 7.
        assertEquals(listOf(
            NotificationListHeading(TODAY),
            IndividualNotification(mention, false),
            GroupNotification(2, TODAY, false, false, false, listOf(likeByCy, likeByBob)),
            GroupNotification(3, TODAY, false, false, false, listOf(edits[2], edits[0])),
            NotificationListHeading(YESTERDAY),
            IndividualNotification(yesterday, false)
        ), presenter.groupNotifications(all, emptySet(), emptySet()))

        // expanding page 2's group of today shows its members; hiding yesterday's only row drops its section
        val expanded = presenter.groupNotifications(all, setOf(yesterday.notificationId), setOf(GroupNotificationKey(2, TODAY)))
        // Only the page 2 group of today is expanded.
        assertEquals(listOf(true, false), expanded.filterIsInstance<GroupNotification>().map { it.isExpanded })
        assertEquals(listOf(likeByCy, likeByBob), (expanded[2] as GroupNotification).notifications)
        assertEquals(2, (expanded[2] as GroupNotification).getUniqueAuthorsCount())  // the row names one and counts the others
        // The heading, the mention and two groups remain. Yesterday's heading went with its only
        // row.
        assertEquals(4, expanded.size)
    }
}
