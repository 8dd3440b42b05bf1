/*
 * Drives DefaultContentProvider end to end. Each test starts a StubServer seeded from the data
 * JSON, builds a provider on its base URL with provider(), and blocks on the provider's Rx results
 * on the io scheduler. The provider pairs a RestClient for network calls with the application's
 * DbClient, so content fetched once can still be read after the server is stopped. The tests cover
 * the page body and the recently viewed list, saving a draft to the site and the device, and how
 * failed fetches are translated to the app's error classes. @After stops the shared server after
 * every test.
 */
package com.atlassian.android.confluence.core.model.provider.content

import app.AppTestRunner
import com.atlassian.android.common.model.utils.ResultSource
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.errors.exception.ContentNotFoundError
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.model.model.Space
import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageErrorTranslator
import com.atlassian.mobile.confluence.rest.RestClient
import com.google.gson.JsonParser
import okhttp3.CookieJar
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import rx.schedulers.Schedulers
import wikiserver.StubServer

/**
 * The data layer's jobs through DefaultContentProvider against the replacement server: the app's Room database
 * and body cache (its DbClient), a RestClient signed in as the user (basic auth instead of the web session).
 */
@RunWith(AppTestRunner::class)
class DataJobsTest {
    /**
     * One user, ann with password pw, and one space, DEV, holding page 1 with a short formatted
     * body. The failure test edits this string to build a disabled site.
     */
    private val data = """{"users": [{"username": "ann", "password": "pw", "displayName": "Ann"}],
        "spaces": [{"key": "DEV", "name": "Development", "pages": [{"id": 1, "title": "Home page", "author": "ann",
        "body": "<p>Welcome <strong>all</strong></p>"}]}]}"""
    private val server = StubServer(JsonParser.parseString(data).asJsonObject)

    @After
    fun stop() = server.stop()

    /**
     * The DbClient is switched to the user "ann@" plus the base before the provider is made, so
     * stored data is looked up under that name. A null user sends no Authorization header, which
     * is how the failure test gets an unauthenticated request.
     */
    private fun provider(base: String, user: String?): DefaultContentProvider {
        // When a user is given, every request gets basic credentials with the fixed password pw.
        val auth = Interceptor { chain ->
            val request = chain.request().newBuilder()
            if (user != null) request.header("Authorization", Credentials.basic(user, "pw"))
            chain.proceed(request.build())
        }
        val dbClient = (RuntimeEnvironment.getApplication() as ConfluenceApp).dbClient
        dbClient.updateClientsWithUser("ann@$base")
        return DefaultContentProvider(RestClient(OkHttpClient(), CookieJar.NO_COOKIES, auth, base, null, null), dbClient)
    }

    @Test
    fun pageBodyIsFetchedAndReadBackFromRoomAndTheBodyCache() {
        val provider = provider(server.start(), "ann")
        // With true the body is fetched from the server. The later call with false runs after the
        // server is stopped, so it must read from the device.
        val fetched = provider.getContentBody(1L, true).subscribeOn(Schedulers.io()).toBlocking().value()
        assertEquals("Home page", fetched.title)
        assertTrue(fetched.body, fetched.body.contains("<strong>all</strong>"))
        // Viewing page 1 puts it in the recently viewed list that comes from the network.
        val recent = provider.getRecentlyViewedPage(ResultSource.NETWORK_ONLY, true)
            .subscribeOn(Schedulers.io()).toBlocking().first()
        assertEquals(listOf("Home page"), recent.returnedResults.map { it.title })

        // From here on, any result must come from Room or the body cache.
        server.stop() // what follows can only come from the device
        val cached = provider.getContentBody(1L, false).subscribeOn(Schedulers.io()).toBlocking().value()
        // The stored copy has the title, space key, space name and the same body text that the
        // network fetch returned.
        assertEquals(listOf("Home page", "DEV", "Development", fetched.body),
            listOf(cached.title, cached.spaceKey, cached.spaceName, cached.body))
        val stored = provider.getRecentlyViewedPage(ResultSource.CACHE_IF_EXISTS, true)
            .subscribeOn(Schedulers.io()).toBlocking().first()
        // With CACHE_IF_EXISTS and no server, the list is marked as read from the database and
        // still holds page 1.
        assertTrue(stored.isFromDb)
        assertEquals(listOf(1L), stored.returnedResults.map { it.id })
    }

    @Test
    fun draftIsSavedOnTheSiteAndOnTheDeviceAndReadBack() {
        val provider = provider(server.start(), "ann")
        // The space is id 10 with key DEV, and the parent id is 1L. Both are read back below from
        // the stored draft's metadata.
        val metadata = DraftMetadata(Space(10L, "DEV", "Development", "global", null, null, false), 1L,
            DraftMetadata.ContentLocationContext.SPACE, 1, 1L, "Home page", false, DateTime.now())
        // Builds the same local draft, local-1, with or without a content id. This lets the stored
        // copy carry the id the site gave the remote draft.
        fun draft(contentId: Long?) = DraftPage("local-1", DraftPage.DraftType.CREATE, contentId, ContentType.PAGE,
            "Plans", "", "<p>Next steps</p>", 0, metadata, emptyList(), emptyList(), true, false)
        // Publishing runs first so its id exists. Storing runs second and saves the local draft
        // with that id.
        val remote = provider.publishPageAsDraft(draft(null)).subscribeOn(Schedulers.io()).toBlocking().value()
        provider.storeDraftCreatePage(draft(remote.id)).subscribeOn(Schedulers.io()).toBlocking().value()

        // The read-back checks that the title, the body, the remote id, the space key and the
        // parent all survive the device store.
        val read = provider.getDraftCreatePage("local-1").subscribeOn(Schedulers.io()).toBlocking().value()
        assertEquals(listOf("Plans", "<p>Next steps</p>", remote.id, "DEV", 1L),
            listOf(read.title, read.body, read.contentId, read.draftMetadata.space.key, read.draftMetadata.parentId))
    }

    @Test
    fun failuresMapToTheAppsErrors() {
        val base = server.start()
        val translator = ViewPageErrorTranslator(AuthorizedErrorTranslator())
        // A second server built from the same data, with siteDisabled inserted as the first key by
        // replacing the opening brace.
        val disabled = StubServer(JsonParser.parseString(data.replaceFirst("{", "{\"siteDisabled\": true,")).asJsonObject)
        // Three cases as pairs of provider and page id: the missing page 404 as ann, page 1 with
        // no credentials, and page 1 on the disabled site.
        val errors = listOf(provider(base, "ann") to 404L, provider(base, null) to 1L, provider(disabled.start(), "ann") to 1L)
            .map { (provider, id) ->
                val thrown = runCatching { provider.getContentBody(id, true).subscribeOn(Schedulers.io()).toBlocking().value() }
                // Every call must fail, since exceptionOrNull is asserted non-null. Each error
                // goes through the view-page translator with 1 as the second argument, and only
                // the class of the result is kept.
                translator.translate(thrown.exceptionOrNull()!!, 1)::class.java
            }
        // @After covers only the shared server, so the disabled one is stopped here.
        disabled.stop()
        assertEquals(listOf(ContentNotFoundError::class.java, SessionTimeoutError::class.java, SiteDisabledError::class.java), errors)
    }
}
