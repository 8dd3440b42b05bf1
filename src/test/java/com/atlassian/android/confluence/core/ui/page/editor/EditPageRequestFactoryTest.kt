/*
 * Builds TreeUpStack values from the spaces list, pushing a space and then a page, and checks the
 * edit request that EditPageRequestFactory makes from a TreeNavState over each. The top of the
 * stack decides the create's location context, its space key and its parent id.
 */
package com.atlassian.android.confluence.core.ui.page.editor

import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata.ContentLocationContext
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.model.tree.TreePage
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace
import com.atlassian.android.confluence.core.model.model.tree.TreeSpaceType
import com.atlassian.android.confluence.core.ui.home.content.tree.state.Direction
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack
import org.junit.Assert.assertEquals
import org.junit.Test

/** Where a page created from the spaces tree goes: anywhere from the spaces list, the space at its home page, else below the page shown. */
class EditPageRequestFactoryTest {
    @Test
    fun createFromTheTreeTargetsTheSpaceAtItsHomePageElseThePageShown() {
        // The home page, id 1 with no parent, is what the space carries as its home.
        val home = TreePage(1L, null, "Home page", true, ContentType.PAGE, true, "DEV")
        val space = TreeSpace(10L, "DEV", "Development", "global", null, home, TreeSpaceType.OTHER, false)
        // Each request below builds its stack again from this spaces-list stack.
        val spaces = TreeUpStack.createUpStackForSpacesList()
        fun request(upStack: TreeUpStack) = EditPageRequestFactory.requestForCreateFromTreeNavState(TreeNavState(Direction.DOWN, upStack))

        assertEquals(ContentLocationContext.GLOBAL, request(spaces).context)
        val inSpace = request(spaces.pushSpace(space))
        assertEquals(ContentLocationContext.SPACE to "DEV", inSpace.context to inSpace.spaceKey)
        // Page 2 sits under home page 1. The request takes page 2 itself as the parent, not its
        // parent.
        val below = request(spaces.pushSpace(space).pushPage(TreePage(2L, 1L, "Read me first", false, ContentType.PAGE, false, "DEV")))
        assertEquals(ContentLocationContext.PAGE to 2L, below.context to below.parentId)
        assertEquals(DraftPage.DraftType.CREATE, below.draftType)
    }
}
