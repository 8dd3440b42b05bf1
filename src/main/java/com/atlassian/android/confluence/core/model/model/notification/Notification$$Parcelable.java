/*
 * Flattens a Notification into an Android Parcel and rebuilds it from one. write emits an identity
 * int and then, for an instance not yet seen, every field in a fixed order; read consumes the same
 * sequence in the same order, so the two methods must change together. An IdentityCollection is
 * passed through both, and on into the page and space writers and readers, so an object met twice
 * in one parcel is written once and later referred to by its key.
 */
package com.atlassian.android.confluence.core.model.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.Space$$Parcelable;
import com.atlassian.android.confluence.core.model.model.content.DateTimeParcelConverter;
import com.atlassian.android.confluence.core.model.model.user.User;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Notification$$Parcelable
        implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.notification.Notification> {

    public static final Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable> CREATOR =
        new Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable>() {
            @Override
            public com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable
            createFromParcel(Parcel parcel) {
                return new com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable(
                        com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable.read(
                            parcel, new IdentityCollection()));
            }

            @Override
            public com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable[]
            newArray(int size) {
                return new com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable[size];
            }
        };
    private Notification notification;

    public Notification$$Parcelable(
            Notification notification) {
        this.notification = notification;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        com.atlassian.android.confluence.core.model.model.notification.Notification$$Parcelable.write(notification,
                parcel, flags, new IdentityCollection());
    }

    public static void write(Notification notification, Parcel parcel, int flags,
                             IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written in this parcel; any other value means
        // the same object was already written, so only its key goes out and read looks it up.
        int identity = identityMap.getKey(notification);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, written ahead of the fields so
            // read meets the key first.
            parcel.writeInt(identityMap.put(notification));
            // Nullable numbers use a marker int: -1 for null, or 1 followed by the value. An id of
            // 42 writes 1 then 42L; a null id writes only -1, and read, seeing a negative marker,
            // reads no long.
            if (notification.getNotificationId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(notification.getNotificationId());
            }

            if (notification.isRead() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // A present Boolean takes two ints: the marker 1, then 1 for true or 0 for false.
                parcel.writeInt(notification.isRead() ? 1 : 0);
            }

            NotificationCategory category = notification.getCategory();
            // The category goes out as its constant name or a null string; read restores it with
            // Enum.valueOf, which throws IllegalArgumentException for a name the enum no longer
            // has.
            parcel.writeString(category == null ? null : category.name());
            parcel.writeParcelable(notification.getBy(), flags);
            (new DateTimeParcelConverter()).toParcel(notification.getWhen(), parcel);
            // Page and space share identityMap with this call, so an object already written in
            // this parcel is emitted as a key only.
            NotificationPage$$Parcelable.write(notification.getPage(), parcel, flags,
                    identityMap);
            Space$$Parcelable.write(notification.getSpace(), parcel,
                    flags, identityMap);
            if (notification.getCommentId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(notification.getCommentId());
            }

            parcel.writeString(notification.getCommentMessage());
            if (notification.getTaskId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(notification.getTaskId());
            }

            parcel.writeString(notification.getShareGroup());
            parcel.writeString(notification.getShareMessage());
        }
    }

    @Override
    public Notification getParcel() {
        return notification;
    }

    public static Notification read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an object whose read has begun but not finished, so
            // meeting it again means the data refers back to an object still being built.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Notification) identityMap.get(identity);
            }
        } else {
            // Reserving a key before any fields are read is what marks this object as in progress
            // for the check above.
            int realIdentity = identityMap.reserve();
            Long notificationId = null;
            Boolean read = null;
            String categoryName = null;
            NotificationCategory category = null;
            User by = null;
            DateTime when = null;
            NotificationPage page = null;
            Space space = null;
            Long commentId = null;
            String commentMessage = null;
            Long taskId = null;
            String shareGroup = null;
            String shareMessage = null;
            // Each read below mirrors the write in the same position; a marker below zero means
            // null was written and no value follows.
            if (parcel.readInt() < 0) {
                notificationId = null;
            } else {
                notificationId = parcel.readLong();
            }

            if (parcel.readInt() < 0) {
                read = null;
            } else {
                // Only a stored 1 becomes true; 0 or any other int becomes false.
                read = parcel.readInt() == 1;
            }

            categoryName = parcel.readString();
            category = categoryName == null ? null : Enum.valueOf(
                    NotificationCategory.class, categoryName);
            by = (User) parcel.readParcelable(Notification$$Parcelable.class.getClassLoader());
            when = (new DateTimeParcelConverter()).fromParcel(parcel);
            page = NotificationPage$$Parcelable.read(parcel, identityMap);
            space = Space$$Parcelable.read(parcel, identityMap);
            if (parcel.readInt() < 0) {
                commentId = null;
            } else {
                commentId = parcel.readLong();
            }

            commentMessage = parcel.readString();
            if (parcel.readInt() < 0) {
                taskId = null;
            } else {
                taskId = parcel.readLong();
            }

            shareGroup = parcel.readString();
            shareMessage = parcel.readString();
            Notification notification =
                    new Notification(notificationId, read, category, by, when, page, space, commentId,
                            commentMessage, taskId, shareGroup, shareMessage);
            // The object is stored under both the reserved key and the key read from the parcel,
            // so later references by either key return this instance.
            identityMap.put(realIdentity, notification);
            identityMap.put(identity, notification);
            return notification;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }
}
