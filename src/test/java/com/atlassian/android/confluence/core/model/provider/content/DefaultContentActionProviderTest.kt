/*
 * Feeds link strings to DefaultContentActionProvider.extractActionFromUri with a fixed site base
 * that has a /ctx context path, and compares what it parses. parse() flattens the result to six
 * fields in a fixed order (action, content id, space key, title, user name, comment id), so a
 * single list comparison checks them all. The first test covers site links that open a page, a
 * space's home page or a profile. The second covers the app's own schemes for tasks, scrolling,
 * search and files, and links that must leave the app.
 */
package com.atlassian.android.confluence.core.model.provider.content

import com.atlassian.android.confluence.core.model.model.content.link.LinkAction
import com.atlassian.android.confluence.core.model.model.content.link.Task
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.AppTestRunner

/** The link shapes a page body or comment may hold, and what the viewer does with each. */
@RunWith(AppTestRunner::class)
class DefaultContentActionProviderTest {
    /**
     * Links are judged against this host and /ctx prefix. A link to another host goes to the
     * default app, as the second test shows.
     */
    private val base = "https://wiki.example.com/ctx/".toHttpUrl()
    private val provider = DefaultContentActionProvider()

    private fun parse(link: String) = provider.extractActionFromUri(link, base).let {
        listOf(it.action, it.contentId, it.spaceKey, it.title, it.userName, it.commentId)
    }

    @Test
    fun pageSpaceAndProfileLinks() {
        // The query form, the app's own scheme with #content/ and the short /x/ form all give page
        // id 123.
        val byId = listOf(LinkAction.LOAD_CONTENT_BY_PAGE_ID, 123L, null, null, null, null)
        assertEquals(byId, parse("https://wiki.example.com/ctx/pages/viewpage.action?pageId=123"))
        assertEquals(byId, parse("confluence-server://wiki.example.com/ctx/#content/123"))
        assertEquals(byId, parse("https://wiki.example.com/ctx/x/3f"))
        // A /spaces/KEY/pages/ID path also yields the space key. The title slug after the id is
        // not kept.
        assertEquals(listOf(LinkAction.LOAD_CONTENT_BY_PAGE_ID, 123L, "DEV", null, null, null),
            parse("https://wiki.example.com/ctx/spaces/DEV/pages/123/Some+title"))
        // In a blog path the id is the segment after the date parts.
        assertEquals(listOf(LinkAction.LOAD_CONTENT_BY_PAGE_ID, 77L, "DEV", null, null, null),
            parse("https://wiki.example.com/ctx/spaces/DEV/blog/2024/01/31/77"))
        // focusedCommentId fills the comment id next to the page id.
        assertEquals(listOf(LinkAction.LOAD_CONTENT_BY_PAGE_ID, 123L, null, null, null, 9L),
            parse("https://wiki.example.com/ctx/pages/viewpage.action?pageId=123&focusedCommentId=9"))
        val byTitle = listOf(LinkAction.LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE, null, "DEV", "My page", null, null)
        assertEquals(byTitle, parse("https://wiki.example.com/ctx/display/DEV/My+page"))
        // In the /display/ path a + stands for a space, and in the query the title is taken as
        // written. Both forms give "My page".
        assertEquals(byTitle, parse("https://wiki.example.com/ctx/pages/viewpage.action?spaceKey=DEV&title=My page"))
        // A space named without a page, in any of the three forms, loads that space's home page.
        val home = listOf(LinkAction.LOAD_HOME_PAGE_OF_SPACE, null, "DEV", null, null, null)
        assertEquals(home, parse("https://wiki.example.com/ctx/spaces/DEV"))
        assertEquals(home, parse("https://wiki.example.com/ctx/spaces/viewspace.action?key=DEV"))
        assertEquals(home, parse("https://wiki.example.com/ctx/display/DEV"))
        // A ~ under /display/ or a #profile/ fragment gives a user name instead of content.
        val profile = listOf(LinkAction.LOAD_PROFILE, null, null, null, "ann", null)
        assertEquals(profile, parse("https://wiki.example.com/ctx/display/~ann"))
        assertEquals(profile, parse("https://wiki.example.com/ctx/#profile/ann"))
    }

    @Test
    fun appLinksAndOutsideLinks() {
        // The colon-separated parts fill the Task's fields in order.
        assertEquals(Task(10L, 7L, true), provider.extractActionFromUri("taskchanged:10:7:true", base).task)
        assertEquals(LinkAction.LOAD_ANCHOR, provider.extractActionFromUri("scrollto:250", base).action)
        assertEquals(250, provider.extractActionFromUri("scrollto:250", base).scrollOffset)
        assertEquals(LinkAction.OPEN_SEARCH, provider.extractActionFromUri("searchtapped:", base).action)
        // The site-relative path of an image link is resolved against the base to a full URL on
        // the same host.
        provider.extractActionFromUri("fileviewer:image:/ctx/download/a.png", base).let {
            assertEquals(LinkAction.OPEN_IMAGE_VIEWER, it.action)
            assertEquals("https://wiki.example.com/ctx/download/a.png", it.actionUrl)
        }
        // Without the image: part, a file link opens the file viewer instead.
        assertEquals(LinkAction.LOAD_FILEVIEWER, provider.extractActionFromUri("fileviewer:/ctx/download/b.pdf", base).action)
        // Another host, a mailto link, a page link with desktop=true and the bare base all go to
        // the default app. The link itself is the assertion message, so a failure names it.
        for (outside in listOf("https://elsewhere.example.org/page", "mailto:ann@example.com",
                "https://wiki.example.com/ctx/pages/viewpage.action?pageId=123&desktop=true", "https://wiki.example.com/ctx/")) {
            assertEquals(outside, LinkAction.OPEN_DEFAULT_APP, provider.extractActionFromUri(outside, base).action)
        }
    }
}
