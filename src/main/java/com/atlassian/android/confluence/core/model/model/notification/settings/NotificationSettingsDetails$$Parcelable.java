/*
 * Flattens a NotificationSettingsDetails into an Android Parcel and rebuilds it, as the Parceler
 * wrapper for that model. The static write first puts an identity key. Only for an instance not
 * yet recorded in the given IdentityCollection does it then put the sixteen flags as 1 or 0 ints.
 * The static read takes the key back and either returns the instance already built under it, or
 * reads the sixteen ints in the same order and calls the model's constructor. CREATOR and
 * writeToParcel each start a fresh IdentityCollection, so identity sharing covers a single write
 * or read pass.
 */
package com.atlassian.android.confluence.core.model.model.notification.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotificationSettingsDetails$$Parcelable implements Parcelable, ParcelWrapper<NotificationSettingsDetails> {

    /**
     * The wrapped model; getParcel hands it back as is and writeToParcel serializes it.
     */
    private NotificationSettingsDetails notificationSettingsDetails;

    public static final Parcelable.Creator<NotificationSettingsDetails$$Parcelable> CREATOR = new Parcelable.Creator<NotificationSettingsDetails$$Parcelable>() {
        @Override public NotificationSettingsDetails$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Android calls this to restore from a Parcel; a new IdentityCollection per call means
            // keys recorded in other passes are never consulted.
            return new NotificationSettingsDetails$$Parcelable(NotificationSettingsDetails$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override public NotificationSettingsDetails$$Parcelable[] newArray(int size) {
            return new NotificationSettingsDetails$$Parcelable[size];
        }
    };

    public NotificationSettingsDetails$$Parcelable(com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails notificationSettingsGroupDetails$$0) {
        this.notificationSettingsDetails = notificationSettingsGroupDetails$$0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(notificationSettingsDetails, parcel, flags, new IdentityCollection());
    }

    @SuppressWarnings({"unchecked"})
    public static void write(com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails notificationSettingsGroupDetails$$1, android.os.Parcel parcel$$0, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this instance has not been written yet in this pass, otherwise the
        // key written earlier; e.g. the same object written twice yields its key and sixteen ints,
        // then just the key again.
        int identity$$0 = identityMap$$0.getKey(notificationSettingsGroupDetails$$1);
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            // put records the instance and returns its new key, which goes out ahead of the fields
            // so read can match a later repeat of it.
            parcel$$0.writeInt(identityMap$$0.put(notificationSettingsGroupDetails$$1));
            // Each flag goes out as one int, 1 for true and 0 for false; this order must match the
            // reads in read and the constructor's parameter order, or flags land in the wrong
            // fields.
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isShareChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isShareGroupChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isMentionPageChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isMentionBlogPostChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isMentionCommentChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isCommentChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isCommentReplyChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isCommentContentCreatorChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isTaskAssignChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isCreatePageChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isCreateBlogPostChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isLikePageChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isLikeBlogPostChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isLikeCommentChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isEditPageChecked() ? 1: 0);
            parcel$$0.writeInt(notificationSettingsGroupDetails$$1.isEditBlogPostChecked() ? 1: 0);
        }
    }

    @Override
    public int describeContents() {
        // Only ints are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails getParcel() {
        return notificationSettingsDetails;
    }

    @SuppressWarnings({"unchecked"})
    public static com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails read(android.os.Parcel parcel$$1, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$1.readInt();
        // A key already present means this instance was built earlier in the pass, so it is
        // returned instead of reading its fields again.
        if (identityMap$$1.containsKey(identity$$1)) {
            // A reserved key has a slot but no object yet, meaning the reader is still inside
            // building that same instance and has nothing complete to return.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails) identityMap$$1.get(identity$$1);
        }
        // Reserving a slot before reading the fields marks this instance as under construction for
        // the check above.
        int reservation$$0 = identityMap$$1.reserve();

        // Only exactly 1 reads as true; any other int, such as 0, 2 or -1, reads as false.
        boolean isShareChecked = parcel$$1.readInt() == 1;

        boolean isShareGroupChecked = parcel$$1.readInt() == 1;

        boolean isMentionPageChecked = parcel$$1.readInt() == 1;

        boolean isMentionBlogPostChecked = parcel$$1.readInt() == 1;

        boolean isMentionCommentChecked = parcel$$1.readInt() == 1;

        boolean isCommentChecked = parcel$$1.readInt() == 1;

        boolean isCommentReplyChecked = parcel$$1.readInt() == 1;

        boolean isCommentContentCreatorChecked = parcel$$1.readInt() == 1;

        boolean isTaskAssignChecked = parcel$$1.readInt() == 1;

        boolean isCreatePageChecked = parcel$$1.readInt() == 1;

        boolean isCreateBlogPostChecked = parcel$$1.readInt() == 1;

        boolean isLikePageChecked = parcel$$1.readInt() == 1;

        boolean isLikeBlogPostChecked = parcel$$1.readInt() == 1;

        boolean isLikeCommentChecked = parcel$$1.readInt() == 1;

        boolean isEditPageChecked = parcel$$1.readInt() == 1;

        boolean isEditBlogPostChecked = parcel$$1.readInt() == 1;
        // Arguments follow the constructor's parameter order, which is also the write order.
        com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails notificationSettingsGroupDetails$$2 = new com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails(isShareChecked, isShareGroupChecked, isMentionPageChecked, isMentionBlogPostChecked, isMentionCommentChecked, isCommentChecked, isCommentReplyChecked, isCommentContentCreatorChecked, isTaskAssignChecked, isCreatePageChecked, isCreateBlogPostChecked, isLikePageChecked, isLikeBlogPostChecked, isLikeCommentChecked, isEditPageChecked, isEditBlogPostChecked);
        // Filling the reservation clears its under-construction mark, and storing under
        // identity$$1 as well lets a later repeat of that key resolve to this same object.
        identityMap$$1.put(reservation$$0, notificationSettingsGroupDetails$$2);
        identityMap$$1.put(identity$$1, notificationSettingsGroupDetails$$2);
        return notificationSettingsGroupDetails$$2;
    }
}
