/*
 * Lets a SavedContent travel through an Android Parcel and be rebuilt on the other side, using
 * Parceler's IdentityCollection so an instance is written once and later references to it become
 * just its identity key. write and read must agree on field order: identity key, id presence
 * marker and value, content type name, title, author, time to read and received date. CREATOR
 * rebuilds a wrapper by calling read with a fresh IdentityCollection, and getParcel hands back the
 * wrapped object.
 */
package com.atlassian.android.confluence.core.model.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SavedContent$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.content.SavedContent> {

  private com.atlassian.android.confluence.core.model.model.content.SavedContent savedContent$$0;

  public SavedContent$$Parcelable(com.atlassian.android.confluence.core.model.model.content.SavedContent savedContent$$2) {
    savedContent$$0 = savedContent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    // Each top-level write starts its own IdentityCollection, so identity keys are only meaningful
    // within this one parcel.
    write(savedContent$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.model.model.content.SavedContent savedContent$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$0) {
          // getKey returns -1 for an instance not yet written. Otherwise only its key is written,
          // and read resolves it to the instance it already built.
          int identity$$0 = identityMap$$0.getKey(savedContent$$1);
          if (identity$$0 != -1) {
            parcel$$3.writeInt(identity$$0);
          } else {
             // put registers the instance and returns its new key. The key goes out before the
             // fields so read can store the rebuilt object under it.
             parcel$$3.writeInt(identityMap$$0.put(savedContent$$1));
              // Null marker for the boxed id: -1 means null, and 1 is followed by the long value.
              // read treats any non-negative marker as "value follows".
              if (savedContent$$1.getId() == null) {
                  parcel$$3.writeInt(-1);
              } else {
                  parcel$$3.writeInt(1);
                   parcel$$3.writeLong(savedContent$$1.getId());
              }
             com.atlassian.android.confluence.core.model.model.content.ContentType contentType$$1 = savedContent$$1.getContentType();
             // The enum travels as its constant name, or as a null string. On read, Enum.valueOf
             // throws IllegalArgumentException for a name that is not a ContentType constant.
             parcel$$3.writeString(contentType$$1 == null ? null : contentType$$1.name());
             parcel$$3.writeString(savedContent$$1.getTitle());
             // writeParcelable records the author's class name with its data; read looks that
             // class up through this wrapper's class loader.
             parcel$$3.writeParcelable(savedContent$$1.getAuthor(), flags);
             parcel$$3.writeString(savedContent$$1.getTimeToRead());
             // DateTimeParcelConverter.fromParcel in read must consume exactly what toParcel
             // writes here, or every later field would be misread.
             new DateTimeParcelConverter().toParcel(savedContent$$1.getReceivedDate(), parcel$$3);
          }
  }

  @Override
  public com.atlassian.android.confluence.core.model.model.content.SavedContent getParcel() {
    return savedContent$$0;
  }

  public static com.atlassian.android.confluence.core.model.model.content.SavedContent read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
      int identity$$2 = parcel$$4.readInt();
      if (identityMap$$2.containsKey(identity$$2)) {
        // A reserved key means that instance is still being built higher up the read, so returning
        // it would hand out an unfinished object; a reference loop aborts with an exception
        // instead.
        if (identityMap$$2.isReserved(identity$$2)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // A key already finished yields the same instance, which keeps shared references shared
        // after unparcelling.
        return (com.atlassian.android.confluence.core.model.model.content.SavedContent) identityMap$$2.get(identity$$2);
      }
      // The reservation is taken before any field is read, so a nested reference back to this
      // object is detected as a loop by the check above.
      int reservation$$2 = identityMap$$2.reserve();
      java.lang.Long id$$2 = null;
      if (parcel$$4.readInt() >= 0) {
        id$$2 = parcel$$4.readLong();
      }
      java.lang.String contentType$$2$$1 = parcel$$4.readString();
      com.atlassian.android.confluence.core.model.model.content.ContentType contentType$$2 = contentType$$2$$1 == null ? null : (com.atlassian.android.confluence.core.model.model.content.ContentType)Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.ContentType.class, contentType$$2$$1);
      java.lang.String title$$2 = parcel$$4.readString();
      com.atlassian.android.confluence.core.model.model.user.User author$$2 = (com.atlassian.android.confluence.core.model.model.user.User) parcel$$4.readParcelable(com.atlassian.android.confluence.core.model.model.content.SavedContent$$Parcelable.class .getClassLoader());
      java.lang.String timeToRead$$2 = parcel$$4.readString();
      org.joda.time.DateTime receivedDate$$2 = (org.joda.time.DateTime) new DateTimeParcelConverter().fromParcel(parcel$$4);
      // The object is created only after every field has been read, through the six-argument
      // constructor.
      com.atlassian.android.confluence.core.model.model.content.SavedContent savedContent$$2 = new com.atlassian.android.confluence.core.model.model.content.SavedContent(id$$2, contentType$$2, title$$2, author$$2, timeToRead$$2, receivedDate$$2);
      identityMap$$2.put(reservation$$2, savedContent$$2);
      // Stored under both the reservation and the written identity, so either key now resolves to
      // the finished instance rather than a reservation.
      identityMap$$2.put(identity$$2, savedContent$$2);
      return savedContent$$2;
  }

  public static final Parcelable.Creator<SavedContent$$Parcelable> CREATOR = new Parcelable.Creator<SavedContent$$Parcelable>() {
    @Override
    public SavedContent$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new SavedContent$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public SavedContent$$Parcelable[] newArray(int size) {
      return new SavedContent$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero tells Android the parcel holds no file descriptors.
    return 0;
  }
}
