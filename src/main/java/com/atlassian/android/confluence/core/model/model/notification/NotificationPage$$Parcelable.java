/*
 * Flattens a NotificationPage into an Android Parcel and rebuilds it, wrapping the object so
 * Android's Parcelable machinery can carry it. write and read must mirror each other field for
 * field, in this order: an identity int, a presence flag plus long for the page id, the content
 * type's enum name, a presence flag plus 0/1 for watched, the title string, then the last-modified
 * date through DateTimeParcelConverter. An IdentityCollection shared across one write or read pass
 * lets an instance already seen be written as just its identity key and read back as the same
 * object. Changing the order of one side without the other misaligns every later field.
 */
package com.atlassian.android.confluence.core.model.model.notification;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotificationPage$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.notification.NotificationPage> {

  /**
   * The wrapped object, either passed in by the caller or filled by createFromParcel from read.
   */
  private com.atlassian.android.confluence.core.model.model.notification.NotificationPage notificationPage;

  public NotificationPage$$Parcelable(com.atlassian.android.confluence.core.model.model.notification.NotificationPage notificationPage) {
    this.notificationPage = notificationPage;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // Each top-level write starts a fresh IdentityCollection, so identity keys only mean something
    // within this one parcel.
    write(notificationPage, parcel, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.model.model.notification.NotificationPage notificationPage, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written in this pass; any other value means only the
    // key is written and the fields are skipped, so a page reached twice becomes one full record
    // plus one bare key.
    int identity = identityMap.getKey(notificationPage);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the instance and returns its new key, which goes first so read can match it.
      parcel.writeInt(identityMap.put(notificationPage));
      // A nullable Long is encoded as a -1 flag alone, or a 1 flag followed by the long; read
      // treats any negative flag as null.
      if (notificationPage.getPageId() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(notificationPage.getPageId());
      }
      com.atlassian.android.confluence.core.model.model.content.ContentType contentType = notificationPage.getContentType();
      // The enum is stored by constant name, with null allowed, so renaming a ContentType constant
      // breaks reading of parcels written before the rename.
      parcel.writeString(contentType == null ? null : contentType.name());
      if (notificationPage.getWatched() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // The watched Boolean uses the same flag scheme, then 1 for true and 0 for false.
        parcel.writeInt(notificationPage.getWatched() ? 1 : 0);
      }
      parcel.writeString(notificationPage.getTitle());
      // The converter writes the DateTime in its own layout, and fromParcel in read must consume
      // exactly what toParcel writes here.
      Object converter = new com.atlassian.android.confluence.core.model.model.content.DateTimeParcelConverter();
      ((com.atlassian.android.confluence.core.model.model.content.DateTimeParcelConverter)converter).toParcel(notificationPage.getLastModifiedDate(), parcel);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * @return {@link com.atlassian.android.confluence.core.model.model.notification.NotificationPage} of type {@link com.atlassian.android.confluence.core.model.model.notification.NotificationPage}.
   */
  @Override
  public com.atlassian.android.confluence.core.model.model.notification.NotificationPage getParcel() {
    return notificationPage;
  }

  public static final Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable> CREATOR = new Parcelable.Creator<com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable>() {

    @Override
    public com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Reading also starts from a fresh IdentityCollection, matching the one writeToParcel used.
      return new com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable[] newArray(int size) {
      return new com.atlassian.android.confluence.core.model.model.notification.NotificationPage$$Parcelable[size];
    }
  };

  public static com.atlassian.android.confluence.core.model.model.notification.NotificationPage read(android.os.Parcel parcel, IdentityCollection identityMap) {
    // This is the identity key written first by write.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an object still being built further up this read; meeting it
      // again means a reference cycle that construction through the constructor cannot resolve, so
      // read stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // A known key returns the instance built earlier in this pass, so shared references stay
      // shared.
      return (com.atlassian.android.confluence.core.model.model.notification.NotificationPage) identityMap.get(identity);
    }
    // Reserving the slot before reading fields is what lets a nested reference back to this object
    // hit the isReserved check above.
    int reservedKey = identityMap.reserve();
    Long pageId;
    if (parcel.readInt() < 0) {
      pageId = null;
    } else {
      pageId = parcel.readLong();
    }
    String contentTypeName = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException when the stored name matches no current
    // constant.
    com.atlassian.android.confluence.core.model.model.content.ContentType contentType = contentTypeName == null ? null : Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.ContentType.class, contentTypeName);
    Boolean watched;
    if (parcel.readInt() < 0) {
      watched = null;
    } else {
      // Any stored value other than 1 reads as false.
      watched = parcel.readInt() == 1;
    }
    String title = parcel.readString();
    Object converter = new com.atlassian.android.confluence.core.model.model.content.DateTimeParcelConverter();
    org.joda.time.DateTime lastModifiedDate = ((com.atlassian.android.confluence.core.model.model.content.DateTimeParcelConverter)converter).fromParcel(parcel);
    com.atlassian.android.confluence.core.model.model.notification.NotificationPage notificationPage = new com.atlassian.android.confluence.core.model.model.notification.NotificationPage(
pageId,
contentType,
watched,
title,
lastModifiedDate
    );
    // Both the reserved slot and the written identity now point at the finished object, ending the
    // reservation so later references to this identity resolve to it.
    identityMap.put(reservedKey, notificationPage);
    identityMap.put(identity, notificationPage);
    return notificationPage;
  }
}
