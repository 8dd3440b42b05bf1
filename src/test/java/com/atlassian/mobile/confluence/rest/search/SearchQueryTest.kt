package com.atlassian.mobile.confluence.rest.search

import org.junit.Assert.assertEquals
import org.junit.Test

/** Characters reserved in CQL are taken out of a query before it goes into the search's CQL. */
class SearchQueryTest {
    @Test
    fun reservedCharactersAreRemoved() {
        assertEquals("C draft", DefaultRestSearchClient.escapeSearchTerm("C++ (draft)"))
        assertEquals("a  b & c | d", DefaultRestSearchClient.escapeSearchTerm("a && b & c | d"))
        assertEquals("says hi", DefaultRestSearchClient.escapeSearchTerm("\"says\" hi*?"))
        assertEquals("keyvalue", DefaultRestSearchClient.escapeSearchTerm("key:[value]{}^!-\\"))
    }
}
