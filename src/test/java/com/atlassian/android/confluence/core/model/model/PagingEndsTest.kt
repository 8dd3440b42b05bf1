/*
 * Builds REST result pages from JSON with Gson and checks that ConversionUtils marks first and
 * last pages from start, limit and result count. The second test drives a PagedStore through new
 * data, a refresh, an error and fresh data, checking its end flag and items after each step.
 */
package com.atlassian.android.confluence.core.model.model

import com.atlassian.android.confluence.core.ui.base.list.paging.PagedStore
import com.atlassian.mobile.confluence.rest.model.RestResultHolder
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Where a list ends: a server page shorter than its limit is the last, and the list keeps that end until a fresh page. */
class PagingEndsTest {
    /**
     * Size is the number of ids, so any page with fewer ids than its limit is a short page.
     */
    private fun page(start: Int, limit: Int, ids: List<Long>): RestResultHolder<RestVanillaContent> = Gson().fromJson(
        """{"start": $start, "limit": $limit, "size": ${ids.size}, "results": [${ids.joinToString { """{"id": $it, "title": "Page $it"}""" }}]}""",
        object : TypeToken<RestResultHolder<RestVanillaContent>>() {}.type)

    @Test
    fun aShortPageIsTheLastAndOnlyTheOneAtOffsetZeroStartsTheList() {
        val full = ConversionUtils.restToVanillaContents(page(0, 2, listOf(1, 2)))
        assertTrue(full.isFirstPage)
        assertFalse(full.isDefinitelyLastPage)
        // Start 2 with limit 2 and one result: 1 < 2 makes it the last page, and a start other
        // than 0 makes it not the first.
        val short = ConversionUtils.restToVanillaContents(page(2, 2, listOf(3)))
        assertFalse(short.isFirstPage)
        assertTrue(short.isDefinitelyLastPage)
        // a full page that happened to hold the last items: one more request, which comes back empty, ends it
        assertTrue(ConversionUtils.restToVanillaContents(page(4, 2, emptyList())).isDefinitelyLastPage)
        assertEquals(listOf(3L), short.returnedResults.map { it.id })
    }

    @Test
    fun theListKeepsItsEndThroughARefreshAndAFailureUntilAFreshPageSaysOtherwise() {
        val store = PagedStore<String>()
        assertFalse(store.get().hasReachedEnd())
        store.onDataChanged(PagedCollection(listOf("a", "b"), true))
        // A refresh request alone clears neither the end flag nor the items.
        store.onRefreshRequested()
        assertTrue(store.get().hasReachedEnd())
        // A failure keeps the previous items and end flag, so the list still shows what it had.
        store.onError(RuntimeException("offline"))
        assertTrue(store.get().hasReachedEnd())
        assertEquals(listOf("a", "b"), store.get().items)
        // A fresh page replaces the items rather than appending to them and sets the end flag from
        // its own value.
        store.onDataChanged(PagedCollection(listOf("c"), false))
        assertFalse(store.get().hasReachedEnd())
        assertEquals(listOf("c"), store.get().items)
    }
}
