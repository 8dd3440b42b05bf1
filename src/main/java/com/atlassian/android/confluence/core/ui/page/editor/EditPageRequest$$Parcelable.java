/*
 * Serializes an EditPageRequest to and from an Android Parcel for the Parceler library. write
 * emits an identity key and, the first time an instance is seen, its fields in a fixed order. read
 * consumes them in exactly that order and rebuilds the request through its package-private
 * constructor. An IdentityCollection maps keys to instances already handled, so a repeated
 * reference is stored once and restored as the same object.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EditPageRequest$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest> {

    /**
     * The wrapped request: getParcel returns it and writeToParcel serializes it.
     */
    private com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest editPageRequest$$0;

    public static final Parcelable.Creator<EditPageRequest$$Parcelable> CREATOR = new Parcelable.Creator<EditPageRequest$$Parcelable>() {

        @Override
        public EditPageRequest$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh identity map, so shared references are only
            // resolved within one parcel.
            return new EditPageRequest$$Parcelable(EditPageRequest$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public EditPageRequest$$Parcelable[] newArray(int size) {
            return new EditPageRequest$$Parcelable[size];
        }
    }
    ;

    public EditPageRequest$$Parcelable(com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest editPageRequest$$2) {
        editPageRequest$$0 = editPageRequest$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(editPageRequest$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest editPageRequest, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int key$$0 = identityMap$$0.getKey(editPageRequest);
        // The instance was already written in this pass, so only its key is stored. read resolves
        // that key from its map instead of reading fields.
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            // put assigns the new key, which is written before the fields. read uses that leading
            // key to tell a back reference from a full object.
            parcel$$1.writeInt(identityMap$$0.put(editPageRequest));
            com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata.ContentLocationContext context = editPageRequest.getContext();
            // Enums are written by name, with null written as a null string. read restores them
            // with Enum.valueOf, which throws on a name the enum no longer has.
            parcel$$1.writeString(context == null ? null : context.name());
            com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.DraftType draftType = editPageRequest.getDraftType();
            parcel$$1.writeString(draftType != null ? draftType.name() : null);
            // Nullable boxed values carry a presence flag. For example, contentId 42 writes 1 then
            // 42L, while null writes only -1 and read skips the readLong.
            if (editPageRequest.getContentId() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeLong(editPageRequest.getContentId());
            }
            parcel$$1.writeString(editPageRequest.getSpaceKey());
            parcel$$1.writeString(editPageRequest.getDraftId());
            if (editPageRequest.getCanEditRestrictions() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                // After its presence flag, the Boolean itself is stored as an int: 1 for true, 0
                // for false.
                parcel$$1.writeInt(editPageRequest.getCanEditRestrictions() ? 1 : 0);
            }
            if (editPageRequest.getParentId() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeLong(editPageRequest.getParentId());
            }
            // forceDirty is a primitive, so it has no presence flag and is the last value written.
            parcel$$1.writeInt(editPageRequest.isForceDirty() ? 1 : 0);
        }
    }

    @Override
    public com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest getParcel() {
        return editPageRequest$$0;
    }

    public static com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest editPageRequest;
        int key$$1 = parcel$$2.readInt();
        // A key already in the map means this instance was read earlier in the same pass.
        if (identityMap$$1.containsKey(key$$1)) {
            // A reserved key with no instance yet means the object refers back to itself while
            // still being built; this cannot be resolved, so the read aborts.
            if (identityMap$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest) identityMap$$1.get(key$$1);
        }
        // The slot is reserved before the fields are read, so a nested reference to this object
        // during construction is caught as a loop.
        int key$$2 = identityMap$$1.reserve();
        String name = parcel$$2.readString();
        com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata.ContentLocationContext context = name == null ? null : (com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata.ContentLocationContext) Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata.ContentLocationContext.class, name);
        String name$$0 = parcel$$2.readString();
        com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.DraftType draftType = name$$0 == null ? null : (com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.DraftType) Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.DraftType.class, name$$0);
        // Every read mirrors write's order and types exactly. Changing one side without the other
        // misaligns every value that follows.
        Long contentId = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        String spaceKey = parcel$$2.readString();
        String draftId = parcel$$2.readString();
        Boolean canEditRestrictions = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt() == 1;
        Long parentId = parcel$$2.readInt() < 0 ? null : parcel$$2.readLong();
        // The final readInt is forceDirty, read inline as the last constructor argument to match
        // its last position in write.
        editPageRequest = new com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest(context, draftType, contentId, spaceKey, draftId, canEditRestrictions, parentId, parcel$$2.readInt() == 1);
        // The finished instance is stored under both the reserved key and the key read from the
        // parcel, so later references by either key resolve to it.
        identityMap$$1.put(key$$2, editPageRequest);
        identityMap$$1.put(key$$1, editPageRequest);
        return editPageRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
