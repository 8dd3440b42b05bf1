package com.atlassian.android.confluence.core.ui.page.editor;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;

import java.util.List;

import rx.Single;

/**
 * Factory for creating EditPageRequest instances so that it's easier to create the right one.
 */
public class EditPageRequestFactory {
    private final DraftMetadataProvider draftMetadataProvider;

    public EditPageRequestFactory(DraftMetadataProvider draftMetadataProvider) {
        this.draftMetadataProvider = draftMetadataProvider;
    }

    /**
     * Create a request to edit a page with edit restrictions that may or may not
     * be true.
     *
     * @param contentId id of content to edit
     * @return object describing the request for editing a page
     */
    public static EditPageRequest requestForEditPage(Long contentId, Boolean canEditRestrictions) {
        return new EditPageRequest(DraftMetadata.ContentLocationContext.PAGE, DraftPage.DraftType.EDIT, contentId, null,
            null, canEditRestrictions, null, false);
    }

    /**
     * Create a request for creating content in a space. A spaceKey must be provided.
     *
     * @param spaceKey the key representing the space for which we want to create content
     * @return object describing the request for creating content in a space
     */
    public static EditPageRequest requestForCreateInSpace(@NonNull String spaceKey) {
        return new EditPageRequest(DraftMetadata.ContentLocationContext.SPACE, DraftPage.DraftType.CREATE, null, spaceKey,
            null, null, null, false);
    }

    /**
     * Create a request for a global draft. Can be used anywhere to create content.
     *
     * @return object describing the request for creating content from any place
     */
    public static EditPageRequest requestForCreate() {
        return new EditPageRequest(DraftMetadata.ContentLocationContext.GLOBAL, DraftPage.DraftType.CREATE, null, null, null, null,
            null, false);
    }

    /**
     * Create a request for an edit continuing from a previous draft in which the app
     * was killed.
     *
     * @param draftId draftId representing a buffered draft
     * @return object describing the request for restoring the draft
     */
    public static EditPageRequest requestForRestoreFromCrash(@NonNull String draftId) {
        return new EditPageRequest(DraftMetadata.ContentLocationContext.PAGE, DraftPage.DraftType.EDIT, null, null,
            draftId, null, null, true);
    }

    /**
     * Create a request to create a child page for a parent page id.
     */
    public static EditPageRequest requestForCreateWithParentPage(Long parentId) {
        return new EditPageRequest(DraftMetadata.ContentLocationContext.PAGE, DraftPage.DraftType.CREATE, null, null,
            null, null, parentId, false);
    }

    /**
     * The last page of the up stack decides the target. An empty stack gives a global create, a
     * space homepage gives a space create, and any other page becomes the parent.
     */
    public static EditPageRequest requestForCreateFromTreeNavState(TreeNavState treeNavState) {
        List<TreePage> upStack = treeNavState.getUpStack().getPages();

        if (upStack.isEmpty()) {
            // No leaf page in the up stack
            return requestForCreate();
        } else {
            // Get the leaf of the up stack
            TreePage leaf = upStack.get(upStack.size() - 1);
            if (leaf.isSpaceHomepage()) {
                // Tree nav is sitting in a space
                return requestForCreateInSpace(leaf.getSpaceKey());
            } else {
                // Tree nav is sitting on a page
                return requestForCreateWithParentPage(leaf.getId());
            }
        }
    }

    /**
     * Given an EditPageRequest, a Single is returned with the right draft metadata call to execute based on the request.
     *
     * @return a single which will transform an EditPageRequest into DraftMetadata
     */
    public Single<DraftMetadata> getDraftMetadataRequest(@NonNull EditPageRequest request) {
        // A null context throws NullPointerException in this switch.
        switch (request.getContext()) {
            case PAGE:
                return draftMetadataProvider.getDraftMetadataForPage(request.getParentId());
            case SPACE:
                return draftMetadataProvider.getDraftMetadataForSpace(request.getSpaceKey());
            case GLOBAL:
            // GLOBAL and any unlisted context both fetch global metadata.
            default:
                return draftMetadataProvider.getDraftMetadata();
        }
    }
}
