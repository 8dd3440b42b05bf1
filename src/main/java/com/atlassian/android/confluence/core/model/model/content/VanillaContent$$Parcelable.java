/*
 * Lets a VanillaContent travel through an Android Parcel and be rebuilt on the other side, using
 * Parceler's IdentityCollection to write each instance once and refer back to it by key. write
 * emits the fields in a fixed order: identity, id, content type, status, title, space, author,
 * created date, last seen, last editor, last edit time and received date. read must consume them
 * in exactly that order. The space goes through Space$$Parcelable with the same identity map, so
 * identity tracking spans both types within one parcel. CREATOR rebuilds a wrapper by calling read
 * with a fresh IdentityCollection.
 */
package com.atlassian.android.confluence.core.model.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VanillaContent$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.content.VanillaContent> {

  private com.atlassian.android.confluence.core.model.model.content.VanillaContent vanillaContent$$0;

  public VanillaContent$$Parcelable(com.atlassian.android.confluence.core.model.model.content.VanillaContent vanillaContent$$2) {
    vanillaContent$$0 = vanillaContent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    // Each top-level write starts its own IdentityCollection, so keys never carry over between
    // parcels.
    write(vanillaContent$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.model.model.content.VanillaContent vanillaContent$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$0) {
          // -1 means this instance is new to the parcel. Any other value is its earlier key, and
          // only that key is written.
          int identity$$0 = identityMap$$0.getKey(vanillaContent$$1);
          if (identity$$0 != -1) {
            parcel$$3.writeInt(identity$$0);
          } else {
             // The new key goes out before the fields so read can register the rebuilt object
             // under the same number.
             parcel$$3.writeInt(identityMap$$0.put(vanillaContent$$1));
              // Null marker for the boxed id: -1 for null, or 1 followed by the long value.
              if (vanillaContent$$1.getId() == null) {
                  parcel$$3.writeInt(-1);
              } else {
                  parcel$$3.writeInt(1);
                   parcel$$3.writeLong(vanillaContent$$1.getId());
              }
             com.atlassian.android.confluence.core.model.model.content.ContentType contentType$$1 = vanillaContent$$1.getContentType();
             // Stored by constant name; a name unknown to ContentType makes valueOf throw on read.
             parcel$$3.writeString(contentType$$1 == null ? null : contentType$$1.name());
             parcel$$3.writeString(vanillaContent$$1.getStatus());
             parcel$$3.writeString(vanillaContent$$1.getTitle());
             // Sharing identityMap$$0 means a Space met twice in one parcel is written once and
             // read back as the same instance.
             com.atlassian.android.confluence.core.model.model.Space$$Parcelable.write(vanillaContent$$1.getSpace(), parcel$$3, flags, identityMap$$0);
             parcel$$3.writeParcelable(vanillaContent$$1.getAuthor(), flags);
             new DateTimeParcelConverter().toParcel(vanillaContent$$1.getCreatedDate(), parcel$$3);
             new DateTimeParcelConverter().toParcel(vanillaContent$$1.getLastSeen(), parcel$$3);
             // lastEditedBy can be null; writeParcelable writes a null marker and readParcelable
             // then returns null.
             parcel$$3.writeParcelable(vanillaContent$$1.getLastEditedBy(), flags);
             // Four DateTimes pass through separate converter calls, and read must call fromParcel
             // in this same order: created, last seen, last edited, received.
             new DateTimeParcelConverter().toParcel(vanillaContent$$1.getLastEditedTime(), parcel$$3);
             new DateTimeParcelConverter().toParcel(vanillaContent$$1.getReceivedDate(), parcel$$3);
          }
  }

  @Override
  public com.atlassian.android.confluence.core.model.model.content.VanillaContent getParcel() {
    return vanillaContent$$0;
  }

  public static com.atlassian.android.confluence.core.model.model.content.VanillaContent read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
      int identity$$2 = parcel$$4.readInt();
      if (identityMap$$2.containsKey(identity$$2)) {
        // A reserved key is an object still under construction, so a reference back to it means a
        // loop, and reading stops with an exception.
        if (identityMap$$2.isReserved(identity$$2)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // Returns the instance already rebuilt for this key, preserving shared references.
        return (com.atlassian.android.confluence.core.model.model.content.VanillaContent) identityMap$$2.get(identity$$2);
      }
      // Reserving before reading fields lets the nested Space read detect a reference back to this
      // object.
      int reservation$$2 = identityMap$$2.reserve();
      java.lang.Long id$$2 = null;
      // Mirrors the -1 / 1 marker from write: any non-negative value means a long follows.
      if (parcel$$4.readInt() >= 0) {
        id$$2 = parcel$$4.readLong();
      }
      java.lang.String contentType$$2$$1 = parcel$$4.readString();
      com.atlassian.android.confluence.core.model.model.content.ContentType contentType$$2 = contentType$$2$$1 == null ? null : (com.atlassian.android.confluence.core.model.model.content.ContentType)Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.ContentType.class, contentType$$2$$1);
      java.lang.String status$$2 = parcel$$4.readString();
      java.lang.String title$$2 = parcel$$4.readString();
      // Reads the space through its own wrapper with the shared map, so a space seen earlier in
      // this parcel comes back as that instance.
      com.atlassian.android.confluence.core.model.model.Space space$$2 = com.atlassian.android.confluence.core.model.model.Space$$Parcelable.read(parcel$$4, identityMap$$2);
      com.atlassian.android.confluence.core.model.model.user.User author$$2 = (com.atlassian.android.confluence.core.model.model.user.User) parcel$$4.readParcelable(com.atlassian.android.confluence.core.model.model.content.VanillaContent$$Parcelable.class .getClassLoader());
      org.joda.time.DateTime createdDate$$2 = (org.joda.time.DateTime) new DateTimeParcelConverter().fromParcel(parcel$$4);
      org.joda.time.DateTime lastSeen$$2 = (org.joda.time.DateTime) new DateTimeParcelConverter().fromParcel(parcel$$4);
      com.atlassian.android.confluence.core.model.model.user.User lastEditedBy$$2 = (com.atlassian.android.confluence.core.model.model.user.User) parcel$$4.readParcelable(com.atlassian.android.confluence.core.model.model.content.VanillaContent$$Parcelable.class .getClassLoader());
      org.joda.time.DateTime lastEditedTime$$2 = (org.joda.time.DateTime) new DateTimeParcelConverter().fromParcel(parcel$$4);
      org.joda.time.DateTime receivedDate$$2 = (org.joda.time.DateTime) new DateTimeParcelConverter().fromParcel(parcel$$4);
      // Built only once all eleven values are read, through the full constructor.
      com.atlassian.android.confluence.core.model.model.content.VanillaContent vanillaContent$$2 = new com.atlassian.android.confluence.core.model.model.content.VanillaContent(id$$2, contentType$$2, status$$2, title$$2, space$$2, author$$2, createdDate$$2, lastSeen$$2, lastEditedBy$$2, lastEditedTime$$2, receivedDate$$2);
      identityMap$$2.put(reservation$$2, vanillaContent$$2);
      // Stored under both the reservation and the written identity, so later references resolve to
      // the finished instance.
      identityMap$$2.put(identity$$2, vanillaContent$$2);
      return vanillaContent$$2;
  }

  public static final Parcelable.Creator<VanillaContent$$Parcelable> CREATOR = new Parcelable.Creator<VanillaContent$$Parcelable>() {
    @Override
    public VanillaContent$$Parcelable createFromParcel(Parcel parcel$$0) {
      // A fresh IdentityCollection per createFromParcel keeps keys from an earlier parcel from
      // leaking into this one.
      return new VanillaContent$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public VanillaContent$$Parcelable[] newArray(int size) {
      return new VanillaContent$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero tells Android the parcel holds no file descriptors.
    return 0;
  }
}
