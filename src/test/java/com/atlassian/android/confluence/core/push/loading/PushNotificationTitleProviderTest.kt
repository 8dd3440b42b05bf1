/*
 * Builds Notification values with text() and checks the string that
 * PushNotificationTitleProvider.getDescription gives for each category. Every notification has the
 * same actor, page and space, so only the category and the three optional texts change the output.
 * String resources come from a plain Application under Robolectric.
 */
package com.atlassian.android.confluence.core.push.loading

import android.app.Application
import com.atlassian.android.confluence.core.model.model.Space
import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory
import com.atlassian.android.confluence.core.model.model.notification.NotificationPage
import com.atlassian.android.confluence.core.model.model.user.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A push's text: the category's sentence with the actor, page, space or group, then the comment or share message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationTitleProviderTest {
    /**
     * The actor's display name Bob, the page title and the space name Development are fixed. The
     * comment, group and share texts default to null.
     */
    private fun text(category: NotificationCategory, comment: String? = null, group: String? = null, share: String? = null) =
        PushNotificationTitleProvider.getDescription(RuntimeEnvironment.getApplication(), Notification(7L, false, category,
            User(null, "bob", "Bob", true, null, "key-bob", null), null,
            NotificationPage(1L, ContentType.PAGE, false, "Release plan", null), Space("DEV", "Development"),
            null, comment, null, group, share))

    @Test
    fun eachCategoryHasItsSentenceAndACommentWinsOverAShareMessage() {
        assertEquals("Bob liked \"Release plan\"", text(NotificationCategory.LIKE_PAGE))
        // Only some categories name the space. A like does not, and a create does.
        assertEquals("Bob created \"Release plan\" in Development", text(NotificationCategory.CREATE_PAGE))
        assertEquals("Bob shared \"Release plan\" with Testers: Have a look", text(NotificationCategory.SHARE_GROUP,
            group = "Testers", share = "Have a look"))
        // When both are set, the comment is appended and the share message is dropped.
        assertEquals("Bob commented on \"Release plan\": Looks good", text(NotificationCategory.COMMENT,
            comment = "Looks good", share = "ignored"))
        // Empty comment and share strings add no colon suffix, just as null ones would not.
        assertEquals("Bob shared \"Release plan\" with you", text(NotificationCategory.SHARE, comment = "", share = ""))
        // UNKNOWN names no actor, only the page.
        assertEquals("New activity on \"Release plan\"", text(NotificationCategory.UNKNOWN))
    }
}
