/*
 * Writes a TreePage into an Android Parcel and reads it back. An IdentityCollection records each
 * instance already written in the same pass, and a repeated instance is stored as a back-reference
 * key instead of its fields. write emits a key followed by seven fields in a fixed order, and read
 * consumes them in exactly that order. A change to one method must be mirrored in the other, or
 * later fields are read from the wrong position.
 */
package com.atlassian.android.confluence.core.model.model.tree;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TreePage$$Parcelable implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.model.model.tree.TreePage> {

  public static final Parcelable.Creator<TreePage$$Parcelable> CREATOR = new Parcelable.Creator<TreePage$$Parcelable>() {
    @Override
    public TreePage$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts a new identity map, matching the fresh map used in
      // writeToParcel, so shared instances are only detected within one write or read.
      return new TreePage$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TreePage$$Parcelable[] newArray(int size) {
      return new TreePage$$Parcelable[size];
    }
  };

  private com.atlassian.android.confluence.core.model.model.tree.TreePage treePage;

  public TreePage$$Parcelable(com.atlassian.android.confluence.core.model.model.tree.TreePage treePage) {
    this.treePage = treePage;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(treePage, parcel, flags, new IdentityCollection());
  }

  public static void write(com.atlassian.android.confluence.core.model.model.tree.TreePage treePage, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an instance not yet seen; an instance already seen is written as its
    // key alone.
    int identity = identityMap.getKey(treePage);
    if (identity != -1) {
       parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(treePage));
      // Nullable Long fields are written as a flag int, -1 for null or 1 for present, followed by
      // the long only when present; read treats any negative flag as null.
      if (treePage.getId() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(treePage.getId());
      }
      if (treePage.getParentId() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(treePage.getParentId());
      }
      parcel.writeString(treePage.getTitle());
      parcel.writeInt(treePage.hasChildren() ? 1 : 0);
      Object contentType = treePage.getContentType();
      // The enum is stored by name, and read restores it with Enum.valueOf, which throws for a
      // name that is no longer a ContentType constant.
      parcel.writeString(contentType == null ? null : ((Enum) contentType).name());
      parcel.writeInt(treePage.isSpaceHomepage() ? 1 : 0);
      parcel.writeString(treePage.getSpaceKey());
    }
  }

  @Override
  public com.atlassian.android.confluence.core.model.model.tree.TreePage getParcel() {
    return treePage;
  }

  public static com.atlassian.android.confluence.core.model.model.tree.TreePage read(Parcel parcel, IdentityCollection identityMap) {
    com.atlassian.android.confluence.core.model.model.tree.TreePage treePage;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is reserved but not yet filled means the object refers back to itself while it
      // is still being built, which read cannot resolve.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      treePage = (com.atlassian.android.confluence.core.model.model.tree.TreePage) identityMap.get(identity);
    } else {
      // The reservation is taken before the fields are read and filled afterwards. The page is
      // also registered under the key read from the parcel, so later back-references resolve to
      // this same instance.
      int reservation = identityMap.reserve();
      Long id = parcel.readInt() < 0
          ? null : parcel.readLong();
      Long parentId = parcel.readInt() < 0
          ? null : parcel.readLong();
      String title = parcel.readString();
      boolean hasChildren = parcel.readInt() == 1;
      String contentTypeName = parcel.readString();
      com.atlassian.android.confluence.core.model.model.content.ContentType contentType = contentTypeName != null ? (com.atlassian.android.confluence.core.model.model.content.ContentType) Enum.valueOf(com.atlassian.android.confluence.core.model.model.content.ContentType.class, contentTypeName) : null;
      boolean isSpaceHomepage = parcel.readInt() == 1;
      String spaceKey = parcel.readString();
      treePage = new com.atlassian.android.confluence.core.model.model.tree.TreePage(id, parentId, title, hasChildren, contentType, isSpaceHomepage, spaceKey);
      identityMap.put(reservation, treePage);
      identityMap.put(identity, treePage);
    }
    return treePage;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
