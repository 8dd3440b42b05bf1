/*
 * Adapts an IdBasedRequest to Android's Parcelable through Parceler's wrapper contract. write
 * flattens the request into a parcel in a fixed field order, and read rebuilds it by reading the
 * same order back, so the two must change together. An IdentityCollection tracks each instance
 * within one write or read call. An instance already seen is written as just its key, and read
 * hands back the cached object. CREATOR makes a fresh collection for each parcel read, so that
 * sharing only reaches across one call.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IdBasedRequest$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest> {

  private com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest idBasedRequest$$0;

  /**
   * Wraps an existing request; writeToParcel later flattens it and getParcel returns the same
   * instance.
   */
  public IdBasedRequest$$Parcelable(com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest idBasedRequest$$2) {
    idBasedRequest$$0 = idBasedRequest$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts a new identity collection, so keys are only meaningful within
    // this one parcel.
    write(idBasedRequest$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest idBasedRequest$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // getKey gives -1 for an instance not yet written. Any other value means only the key goes
    // out, and read will map it back to the same object.
    int identity$$0 = identityCollection$$0.getKey(idBasedRequest$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the new key, which is written first so read can register the object under it.
      parcel$$1.writeInt(identityCollection$$0.put(idBasedRequest$$1));
      // Nullable longs use a marker int: -1 for null, or 1 followed by the long. For example,
      // pageId 42 becomes int 1, then long 42.
      if (idBasedRequest$$1.getNullablePageId() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(idBasedRequest$$1.getNullablePageId());
      }
      // The four strings follow in this order: space key, title, author name, picture path. read
      // expects exactly this order.
      parcel$$1.writeString(idBasedRequest$$1.getSpaceKey());
      parcel$$1.writeString(idBasedRequest$$1.getPageTitle());
      parcel$$1.writeString(idBasedRequest$$1.getAuthorName());
      parcel$$1.writeString(idBasedRequest$$1.getAuthorProfilePicPath());
      if (idBasedRequest$$1.getScrollToCommentId() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(idBasedRequest$$1.getScrollToCommentId());
      }
      // The boolean is stored as 1 or 0; read treats only 1 as true.
      parcel$$1.writeInt(idBasedRequest$$1.skipCaches() ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // Zero declares no special objects such as file descriptors in the parcel.
    return 0;
  }

  @Override
  public com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest getParcel() {
    return idBasedRequest$$0;
  }

  /**
   * Mirrors write. It reads the key first, then the fields in write's order, then builds the
   * request through its constructor, so the constructor's checks also run on restored data.
   */
  public static com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest read(Parcel parcel$$3, IdentityCollection identityCollection$$2) {
    int identity$$1 = parcel$$3.readInt();
    if (identityCollection$$2.containsKey(identity$$1)) {
      // A key that is reserved but not yet filled means the object is still being built higher up
      // the stack; returning it would be impossible, so reading stops.
      if (identityCollection$$2.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest) identityCollection$$2.get(identity$$1));
    }
    // The slot is reserved before the fields are read, so a nested reference back to this object
    // is caught by the loop check above.
    int reservation = identityCollection$$2.reserve();
    Long nullablePageId;
    // Any negative marker means null; write uses -1.
    if (parcel$$3.readInt() < 0) {
      nullablePageId = null;
    } else {
      nullablePageId = parcel$$3.readLong();
    }
    java.lang.String spaceKey = parcel$$3.readString();
    java.lang.String pageTitle = parcel$$3.readString();
    java.lang.String authorName = parcel$$3.readString();
    java.lang.String authorProfilePicPath = parcel$$3.readString();
    Long scrollToCommentId;
    if (parcel$$3.readInt() < 0) {
      scrollToCommentId = null;
    } else {
      scrollToCommentId = parcel$$3.readLong();
    }
    boolean skipCaches;
    // Any value other than 1 reads as false.
    skipCaches = parcel$$3.readInt() == 1;
    com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest idBasedRequest$$4 = new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest(nullablePageId, spaceKey, pageTitle, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
    // The finished object is stored under both the reservation and the key from the parcel, so
    // later references to either resolve to it.
    identityCollection$$2.put(reservation, idBasedRequest$$4);
    identityCollection$$2.put(identity$$1, idBasedRequest$$4);
    return idBasedRequest$$4;
  }

  /**
   * Android uses this creator to rebuild the wrapper. Each parcel read gets its own identity
   * collection.
   */
  public static final Parcelable.Creator<IdBasedRequest$$Parcelable> CREATOR = new Parcelable.Creator<IdBasedRequest$$Parcelable>() {

    @Override
    public IdBasedRequest$$Parcelable[] newArray(int size) {
      return new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest$$Parcelable[size];
    }

    @Override
    public IdBasedRequest$$Parcelable createFromParcel(Parcel p) {
      return new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.IdBasedRequest$$Parcelable(read(p, new IdentityCollection()));
    }

  }
;
}
