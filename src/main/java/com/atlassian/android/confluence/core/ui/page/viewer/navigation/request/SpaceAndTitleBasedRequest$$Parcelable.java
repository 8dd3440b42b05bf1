/*
 * Adapts a SpaceAndTitleBasedRequest to Android's Parcelable through Parceler's wrapper contract.
 * write flattens the request in a fixed field order: space key and title first, then page id,
 * author fields, comment id and skipCaches. read consumes the same order, so the two must change
 * together. An IdentityCollection per call writes a repeated instance as just its key, and read
 * hands back the object already built. CREATOR gives each parcel read its own collection. Unlike
 * the id-based wrapper, the strings come before the page id, so the two formats are not
 * interchangeable.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SpaceAndTitleBasedRequest$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest> {

  private com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest spaceAndTitleBasedRequest$$0;

  /**
   * Wraps an existing request; getParcel later returns this same instance.
   */
  public SpaceAndTitleBasedRequest$$Parcelable(com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest spaceAndTitleBasedRequest$$2) {
    spaceAndTitleBasedRequest$$0 = spaceAndTitleBasedRequest$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new identity collection per top-level write keeps keys local to this parcel.
    write(spaceAndTitleBasedRequest$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest spaceAndTitleBasedRequest$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // -1 means the instance is new to this call; otherwise only its key is written and the fields
    // are skipped.
    int identity$$0 = identityCollection$$0.getKey(spaceAndTitleBasedRequest$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The freshly assigned key precedes the fields so read can register the object under it.
      parcel$$1.writeInt(identityCollection$$0.put(spaceAndTitleBasedRequest$$1));
      // Space key and title lead here, before the page id, matching the order read uses below.
      parcel$$1.writeString(spaceAndTitleBasedRequest$$1.getSpaceKey());
      parcel$$1.writeString(spaceAndTitleBasedRequest$$1.getPageTitle());
      // Nullable page id: marker -1 for null, or 1 followed by the long. For example, id 7 becomes
      // int 1, then long 7, and null becomes just int -1.
      if (spaceAndTitleBasedRequest$$1.getNullablePageId() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(spaceAndTitleBasedRequest$$1.getNullablePageId());
      }
      parcel$$1.writeString(spaceAndTitleBasedRequest$$1.getAuthorName());
      parcel$$1.writeString(spaceAndTitleBasedRequest$$1.getAuthorProfilePicPath());
      // The comment id uses the same marker scheme as the page id.
      if (spaceAndTitleBasedRequest$$1.getScrollToCommentId() == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(spaceAndTitleBasedRequest$$1.getScrollToCommentId());
      }
      // Written as 1 or 0; read accepts only 1 as true.
      parcel$$1.writeInt(spaceAndTitleBasedRequest$$1.skipCaches() ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // Zero declares no special objects such as file descriptors in the parcel.
    return 0;
  }

  @Override
  public com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest getParcel() {
    return spaceAndTitleBasedRequest$$0;
  }

  /**
   * Reads the key, then the fields in write's order, and builds the request through its
   * constructor. That constructor's null checks on space key and title therefore apply to restored
   * data as well.
   */
  public static com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest read(Parcel parcel$$3, IdentityCollection identityCollection$$2) {
    int identity$$1 = parcel$$3.readInt();
    if (identityCollection$$2.containsKey(identity$$1)) {
      // A reserved but unfilled key means this object is referenced from inside its own
      // construction, which the constructor-based rebuild cannot resolve.
      if (identityCollection$$2.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest) identityCollection$$2.get(identity$$1));
    }
    // The reservation is taken before the fields are read, so a nested self-reference hits the
    // loop check instead of recursing.
    int reservation = identityCollection$$2.reserve();
    java.lang.String spaceKey = parcel$$3.readString();
    java.lang.String pageTitle = parcel$$3.readString();
    Long nullablePageId;
    // A negative marker means null; any other value means a long follows.
    if (parcel$$3.readInt() < 0) {
      nullablePageId = null;
    } else {
      nullablePageId = parcel$$3.readLong();
    }
    java.lang.String authorName = parcel$$3.readString();
    java.lang.String authorProfilePicPath = parcel$$3.readString();
    Long scrollToCommentId;
    if (parcel$$3.readInt() < 0) {
      scrollToCommentId = null;
    } else {
      scrollToCommentId = parcel$$3.readLong();
    }
    boolean skipCaches;
    // Only an exact 1 gives true.
    skipCaches = parcel$$3.readInt() == 1;
    com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest spaceAndTitleBasedRequest$$4 = new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest(spaceKey, pageTitle, nullablePageId, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
    // Registered under the reservation and the parcel key, so both resolve to this instance later
    // in the same read.
    identityCollection$$2.put(reservation, spaceAndTitleBasedRequest$$4);
    identityCollection$$2.put(identity$$1, spaceAndTitleBasedRequest$$4);
    return spaceAndTitleBasedRequest$$4;
  }

  /**
   * Android's entry point for rebuilding the wrapper. Each parcel read starts a new identity
   * collection.
   */
  public static final Parcelable.Creator<SpaceAndTitleBasedRequest$$Parcelable> CREATOR = new Parcelable.Creator<SpaceAndTitleBasedRequest$$Parcelable>() {

    @Override
    public SpaceAndTitleBasedRequest$$Parcelable[] newArray(int size) {
      return new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest$$Parcelable[size];
    }

    @Override
    public SpaceAndTitleBasedRequest$$Parcelable createFromParcel(Parcel p) {
      return new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceAndTitleBasedRequest$$Parcelable(read(p, new IdentityCollection()));
    }

  }
;
}
