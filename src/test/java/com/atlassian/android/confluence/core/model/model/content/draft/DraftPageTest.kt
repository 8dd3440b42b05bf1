/*
 * Builds drafts through DraftBuilder from an EditPage plus DraftMetadata, then checks when a draft
 * counts as changed and what DraftPage.toRest puts in the publish body: version, status, ancestors
 * and restrictions. The edit helper gives each case a new builder, so chained with calls do not
 * carry over between cases.
 */
package com.atlassian.android.confluence.core.model.model.content.draft

import com.atlassian.android.confluence.core.model.model.Space
import com.atlassian.android.confluence.core.model.model.content.ContentStatus
import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.content.EditPage
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.PageRestrictionType.PRIVATE
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.PageRestrictionType.PUBLIC
import com.atlassian.android.confluence.core.model.model.user.User
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules a draft follows: when it counts as changed (publish is offered) and what its publish body carries. */
class DraftPageTest {
    /**
     * The space the edited page and its metadata both point at.
     */
    private val space = Space("DEV", "Development")
    /**
     * The username "ann" is what the restriction lists below are expected to hold.
     */
    private val ann = User(null, "ann", "Ann", true, null, "key-ann", null)

    /** A draft of page 2 (version 3, below page 1) as the editor builds it from the page's edit body. */
    private fun edit(mayRestrict: Boolean = true) = DraftBuilder("1", DraftPage.DraftType.EDIT, ContentType.PAGE)
        .with(EditPage(2L, "Read me", "<p>Old</p>", 3, 1L, "Home", space, ArrayList(), ArrayList()))
        .withDraftMetadata(DraftMetadata(space, 1L, DraftMetadata.ContentLocationContext.PAGE, 1, 1L, "Home",
            mayRestrict, DateTime.now()))

    @Test
    fun draftIsChangedOnlyByARealTitleChangeOrLocationOrRestrictions() {
        // An untouched draft is unchanged, and setting the same title again does not change it.
        assertFalse(edit().build().isDirty)
        assertFalse(edit().withTitle("Read me").build().isDirty)
        assertTrue(edit().withTitle("Read me now").build().isDirty)
        // Moving the page under parent 5 counts as a change.
        assertTrue(edit().withNewLocation(null, 0, 5L, "Archive").build().isDirty)
        // A restriction change is reported on its own flag rather than through isDirty.
        assertTrue(edit().withUserRestriction(PRIVATE, ann).build().isDirtyRestrictions)
    }

    @Test
    fun publishBodyCarriesTheNextVersionTheParentAndOnlyChangedPermittedRestrictions() {
        val plain = DraftPage.toRest(edit().withBody("<p>New</p>").build(), ContentStatus.CURRENT)
        // Edited page version 3 plus one gives 4.
        assertEquals(4, plain.version.number)
        assertEquals("current", plain.status)
        // The ancestors hold only parent id 1 from the edit body.
        assertEquals(listOf(1L), plain.ancestors.map { it.id })
        // No restriction change leaves restrictions null in the body.
        assertNull(plain.restrictions)

        // Private makes the user the only one listed for both reading and updating.
        val private = DraftPage.toRest(edit().withUserRestriction(PRIVATE, ann).build(), ContentStatus.CURRENT).restrictions
        assertEquals(listOf("ann"), private.read.restrictions.userList.map { it.username })
        assertEquals(listOf("ann"), private.update.restrictions.userList.map { it.username })

        // Public sends empty read and update lists.
        val public = DraftPage.toRest(edit().withUserRestriction(PUBLIC, ann).build(), ContentStatus.CURRENT).restrictions
        assertTrue(public.read.restrictions.userList.isEmpty() && public.update.restrictions.userList.isEmpty())

        // When the metadata does not allow restricting, a requested private restriction is not
        // sent.
        assertNull(DraftPage.toRest(edit(mayRestrict = false).withUserRestriction(PRIVATE, ann).build(), ContentStatus.CURRENT).restrictions)
    }

    @Test
    fun newPageIsPublishedAsVersionOneAndMakingItPrivateKeepsOtherReaders() {
        val bob = User(null, "bob", "Bob", true, null, "key-bob", null)
        // A new page at space level, with location context SPACE and no parent.
        val inSpace = DraftBuilder("2", DraftPage.DraftType.CREATE, ContentType.PAGE).withTitle("New").withBody("<p>x</p>")
            .withDraftMetadata(DraftMetadata(space, 1L, DraftMetadata.ContentLocationContext.SPACE, 0, null, null, true, DateTime.now()))
        val created = DraftPage.toRest(inSpace.build(), ContentStatus.CURRENT)
        assertEquals(1, created.version.number)
        // A page at space level has no ancestors.
        assertNull(created.ancestors)
        // A new draft with a title and body counts as changed, so publishing is offered.
        assertTrue(inSpace.build().isDirty)

        val readers = arrayListOf(UserRestriction(UserRestriction.RestrictionType.READ, bob))
        val page = DraftBuilder("1", DraftPage.DraftType.EDIT, ContentType.PAGE)
            .with(EditPage(2L, "Read me", "<p>Old</p>", 3, 1L, "Home", space, readers, ArrayList()))
            .withDraftMetadata(DraftMetadata(space, 1L, DraftMetadata.ContentLocationContext.PAGE, 1, 1L, "Home", true, DateTime.now()))
        // An existing read restriction for another user makes the page start out private.
        assertEquals(PRIVATE, page.build().pageRestrictionType)
        val private = DraftPage.toRest(page.withUserRestriction(PRIVATE, ann).build(), ContentStatus.CURRENT).restrictions
        // Going private keeps the existing reader first and adds the user after; update lists only
        // the user, since the page had no update restrictions.
        assertEquals(listOf("bob", "ann"), private.read.restrictions.userList.map { it.username })
        assertEquals(listOf("ann"), private.update.restrictions.userList.map { it.username })
    }
}
