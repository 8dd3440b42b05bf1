/*
 * Checks a round trip of user mentions. A spannable string carrying MentionSpan ranges goes
 * through MentionUtils.mentionSpansToCommentXml to storage markup, and that markup goes back
 * through DefaultCommentConverter.xmlMentionToHtml to anchors. The converter gets its names from a
 * UserProvider, here an object that answers only from the fixed searched map, so every username
 * and display name in the output comes from that map. Names holding $1, an ampersand and an
 * apostrophe show that text passes through literally and is escaped where the markup needs it.
 */
package com.atlassian.android.confluence.core.model.provider.comment

import android.text.SpannableStringBuilder
import android.text.Spanned
import app.AppTestRunner
import com.atlassian.android.confluence.core.model.provider.user.UserProvider
import com.atlassian.android.confluence.core.util.MentionUtils
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan
import com.atlassian.mobilekit.module.mentions.rest.MentionsResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture

/**
 * Mentions in a comment, both ways: the input's mention spans become the storage format's user links when posted, and
 * the user links of a fetched comment become the anchors the comment list shows, named from the user search's cache.
 */
@RunWith(AppTestRunner::class)
class CommentMentionTest {
    /**
     * Keyed by user key, each value is a pair of username and display name. getCachedUsername
     * reads the first and getCachedDisplayName the second.
     */
    private val searched = mapOf("key-bob" to ("bob" to "Bob Baker"), "key-dan" to ("dan" to "Dan \$1 Doe"),
        "key-pat" to ("o'neil" to "Pat O'Neil & Co"))
    /**
     * Only the two cached lookups matter here; queryMentions always completes with an empty
     * response and refresh does nothing.
     */
    private val users = object : UserProvider {
        override fun getCachedUsername(userKey: String) = searched[userKey]?.first
        override fun getCachedDisplayName(userKey: String) = searched[userKey]?.second
        override fun queryMentions(query: String) = CompletableFuture.completedFuture(MentionsResponse(listOf()))
        override fun refresh() {}
    }

    private fun SpannableStringBuilder.mention(userKey: String, name: String) = apply {
        val start = length
        append("@$name\u200b")
        setSpan(MentionSpan(RuntimeEnvironment.getApplication(), userKey, "@$name", null, null, null, null, null),
            start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    @Test
    fun mentionSpansToUserLinksAndBack() {
        val typed = SpannableStringBuilder("Ask ").mention("key-bob", "Bob Baker").append(" & ")
            .mention("key-dan", "Dan \$1 Doe").append(" if 1 < 2")
        val link = { key: String -> "<ac:link><ri:user ri:userkey=\"$key\" /></ac:link>" }
        // Each mention range becomes a user link that holds only the key, and the plain text
        // around it is escaped. The next assertion shows that the builder's own text is left as
        // typed.
        val xml = MentionUtils.mentionSpansToCommentXml(typed)
        assertEquals("Ask ${link("key-bob")} &amp; ${link("key-dan")} if 1 &lt; 2", xml)
        assertEquals("Ask @Bob Baker\u200b & @Dan \$1 Doe\u200b if 1 < 2", typed.toString())

        // The expected anchor carries the cached username in data-username and the cached display
        // name as its text, with its other attributes empty.
        val anchor = { username: String, name: String -> "<a class='confluence-userlink user-mention' data-username='$username' " +
            "href='' data-linked-resource-id='' data-linked-resource-version='' data-linked-resource-type='userinfo' " +
            "data-base-url=''>$name</a>" }
        assertEquals("Ask ${anchor("bob", "Bob Baker")} &amp; ${anchor("dan", "Dan \$1 Doe")} if 1 &lt; 2",
            DefaultCommentConverter(users).xmlMentionToHtml(xml))
        // Markup without a user link comes back unchanged.
        assertEquals("<p>No mentions</p>", DefaultCommentConverter(users).xmlMentionToHtml("<p>No mentions</p>"))
        // Cached names are escaped, so an apostrophe doesn't end the attribute.
        assertEquals(anchor("o&#39;neil", "Pat O&#39;Neil &amp; Co"),
            DefaultCommentConverter(users).xmlMentionToHtml(link("key-pat")))
    }
}
