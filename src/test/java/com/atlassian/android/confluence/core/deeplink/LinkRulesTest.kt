/*
 * Checks how links are classified: DefaultContentActionProvider reads a URL against the site's
 * base into a LinkAction plus ids or keys, UriUtils.getBaseUrl finds the site in a page link, and
 * ShortcutDispatch accepts only its own scheme with a shortcut path and a known name. The objects
 * are built directly; only the shortcut test needs a Context.
 */
package com.atlassian.android.confluence.core.deeplink

import android.app.Application
import android.net.Uri
import com.atlassian.android.confluence.core.model.model.content.link.LinkAction
import com.atlassian.android.confluence.core.model.provider.content.DefaultContentActionProvider
import com.atlassian.android.confluence.core.util.UriUtils
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which incoming links the app opens itself, which site a link names, and which shortcut links it takes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkRulesTest {
    @Test
    fun siteLinksAreReadAgainstTheSite() {
        val site = "https://wiki.example.com/wiki/".toHttpUrl()
        // The site's base includes the /wiki/ path, so links are matched on what follows it.
        val read = { link: String -> DefaultContentActionProvider().extractActionFromUri(link, site) }

        // Both ids come from query parameters: pageId 42 becomes contentId and focusedCommentId 7
        // becomes commentId.
        val byId = read("https://wiki.example.com/wiki/pages/viewpage.action?pageId=42&focusedCommentId=7")
        assertEquals(LinkAction.LOAD_CONTENT_BY_PAGE_ID, byId.action)
        assertEquals(42L, byId.contentId)
        assertEquals(7L, byId.commentId)
        // A display path with a space key and a title opens that page; with only the key, below,
        // it opens the space's home page.
        val byTitle = read("https://wiki.example.com/wiki/display/DEV/Release+notes")
        assertEquals(LinkAction.LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE, byTitle.action)
        assertEquals("DEV", byTitle.spaceKey)
        assertEquals(LinkAction.LOAD_HOME_PAGE_OF_SPACE, read("https://wiki.example.com/wiki/display/DEV").action)
        // the site itself, an unknown path and another scheme are left to the browser
        assertEquals(LinkAction.OPEN_DEFAULT_APP, read("https://wiki.example.com/wiki/").action)
        assertEquals(LinkAction.OPEN_DEFAULT_APP, read("https://wiki.example.com/wiki/plugins/servlet/x").action)
        assertEquals(LinkAction.OPEN_DEFAULT_APP, read("mailto:ann@example.com").action)

        // logged out, the log-in is offered the part of the link before its last /pages/
        assertEquals("https://wiki.example.com/wiki",
            UriUtils.getBaseUrl(Uri.parse("https://wiki.example.com/wiki/pages/viewpage.action?pageId=42")))
    }

    @Test
    fun shortcutLinksNeedTheSchemeAndAKnownName() {
        val context = RuntimeEnvironment.getApplication()
        // The dispatcher is built with the one scheme it accepts.
        val dispatch = ShortcutDispatch("teamwiki-shortcut")
        val prefix = "teamwiki-shortcut://com.atlassian.confluence.server/shortcut/"
        // A non-null result means the link was handled; a name it does not know gives null.
        assertNotNull(dispatch.handleUri(context, Uri.parse(prefix + "search")))
        assertNull(dispatch.handleUri(context, Uri.parse(prefix + "unknown")))
        // The right path under another scheme, or the right scheme without the shortcut segment,
        // is not handled either.
        assertNull(dispatch.handleUri(context, Uri.parse("https://wiki.example.com/shortcut/search")))
        assertNull(dispatch.handleUri(context, Uri.parse("teamwiki-shortcut://com.atlassian.confluence.server/search")))
    }
}
