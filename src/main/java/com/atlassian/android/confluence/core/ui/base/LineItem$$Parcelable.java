/*
 * Lets a LineItem travel inside an Android Parcel, using an IdentityCollection that maps each
 * instance to an integer id. The first time an item is written, write emits its id, view type,
 * content and state; later writes of the same item emit only the id. read mirrors this order and
 * returns the cached instance when an id repeats. CREATOR and writeToParcel each start with a
 * fresh collection.
 */
package com.atlassian.android.confluence.core.ui.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel implementation for {@link LineItem}.
 */
@SuppressWarnings("PMD")
public class LineItem$$Parcelable implements Parcelable, ParcelWrapper<LineItem> {
  private LineItem lineItem;

  public static final Creator<LineItem$$Parcelable> CREATOR = new Creator<LineItem$$Parcelable>() {
    @Override
    public LineItem$$Parcelable createFromParcel(Parcel parcel) {
      return new LineItem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public LineItem$$Parcelable[] newArray(int i) {
      return new LineItem$$Parcelable[i];
    }
  };

  public LineItem$$Parcelable(LineItem lineItem) {
    this.lineItem = lineItem;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int i) {
    write(lineItem, parcel, i, new IdentityCollection());
  }

  public static void write(final LineItem lineItem, final Parcel parcel, final int i,
      final IdentityCollection identityCollection) {
    // A result of -1 means the instance has not been written yet. For example, writing the same
    // item twice gives its full fields once, then just its id.
    int __nextId = identityCollection.getKey(lineItem);
    if (__nextId != -1) {
      parcel.writeInt(__nextId);
    } else {
      __nextId = identityCollection.put(lineItem);
      parcel.writeInt(__nextId);
      parcel.writeInt(lineItem.getViewType());
      final Object content = lineItem.getContent();
      // This field order (view type, then content, then state) must match the order in read.
      new LineItem.ContentParcelConverter().toParcel(content, parcel);
      final LineItem.ItemState state = lineItem.getState();
      new LineItem.ItemStateParcelConverter().toParcel(state, parcel);
    }
  }

  @Override
  public LineItem getParcel() {
    return lineItem;
  }

  public static LineItem read(final Parcel parcel,
      final IdentityCollection identityCollection) {
    final int __nextId = parcel.readInt();
    if (identityCollection.containsKey(__nextId)) {
      if (identityCollection.isReserved(__nextId)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LineItem) identityCollection.get(__nextId);
    }
    // The new item is stored at the reserved position once built, then under the written id after
    // its state is set, so any later repeat of that id returns this same instance.
    final int __position = identityCollection.reserve();
    final int viewType = parcel.readInt();
    final Object content = new LineItem.ContentParcelConverter().fromParcel(parcel);
    final LineItem lineItem = new LineItem(viewType, content);
    identityCollection.put(__position, lineItem);
    final LineItem.ItemState state = new LineItem.ItemStateParcelConverter().fromParcel(parcel);
    lineItem.setState(state);
    identityCollection.put(__nextId, lineItem);
    return lineItem;
  }
}
