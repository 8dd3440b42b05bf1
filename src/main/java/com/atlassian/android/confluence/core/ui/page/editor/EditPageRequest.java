/*
 * Describes one request to edit or create content. It records the context (page, space or global),
 * whether the draft is an edit or a create, and the optional ids, space key and restriction flag
 * that go with it. Fields are set only in the constructor. The request travels between components
 * as a Parcelable by being wrapped with Parceler and unwrapped again with fromParcelable.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Describes a specific request/intention to edit or create content in Connie.
 */
@Parcel
public final class EditPageRequest {
    private final DraftMetadata.ContentLocationContext context;
    private final DraftPage.DraftType draftType;
    private final Long contentId;
    private final String spaceKey;
    private final String draftId;
    private final Long parentId;
    private final Boolean canEditRestrictions;
    private boolean forceDirty;

    /**
     * Package-private constructor so that requests are created through the EditPageRequestFactory.
     */
    EditPageRequest(
        final DraftMetadata.ContentLocationContext context,
        final DraftPage.DraftType draftType,
        @Nullable final Long contentId,
        @Nullable final String spaceKey,
        @Nullable final String draftId,
        @Nullable final Boolean canEditRestrictions,
        @Nullable final Long parentId,
        final boolean forceDirty
    ) {
        // Any boxed or string argument may be null; the parcel wrapper keeps those nulls through
        // presence flags.
        this.draftType = draftType;
        this.context = context;
        this.draftId = draftId;
        this.contentId = contentId;
        this.spaceKey = spaceKey;
        this.canEditRestrictions = canEditRestrictions;
        this.parentId = parentId;
        this.forceDirty = forceDirty;
    }

    public DraftMetadata.ContentLocationContext getContext() {
        return context;
    }

    public DraftPage.DraftType getDraftType() {
        return draftType;
    }

    @Nullable
    public Long getContentId() {
        return contentId;
    }

    @Nullable
    public String getSpaceKey() {
        return spaceKey;
    }

    @Nullable
    public String getDraftId() {
        return draftId;
    }

    @Nullable
    public Long getParentId() {
        return parentId;
    }

    @Nullable
    public Boolean getCanEditRestrictions() {
        return canEditRestrictions;
    }

    public boolean isForceDirty() {
        return forceDirty;
    }

    public static EditPageRequest fromParcelable(Parcelable parcelable) {
        // Unwraps a Parcelable made by toParcelable, yielding the request that
        // EditPageRequest$$Parcelable.read rebuilt.
        return Parcels.unwrap(parcelable);
    }

    public Parcelable toParcelable() {
        // Wraps this request in EditPageRequest$$Parcelable. The fields are only serialized when
        // that wrapper is written to a parcel.
        return Parcels.wrap(EditPageRequest.class, this);
    }
}
