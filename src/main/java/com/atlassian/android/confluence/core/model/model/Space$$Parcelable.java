/*
 * Flattens a Space into an Android Parcel and rebuilds it, using an IdentityCollection so an
 * instance reached twice in one parcel is written once and read back as the same object. write and
 * read must visit fields in the same order: identity, id, key, name, type, homepage, iconPath,
 * watched.
 */
package com.atlassian.android.confluence.core.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Space$$Parcelable implements Parcelable, ParcelWrapper<Space> {

public static final Parcelable.Creator<Space$$Parcelable> CREATOR = new Parcelable.Creator<Space$$Parcelable>() {
@Override
public Space$$Parcelable createFromParcel(Parcel parcel$$1) {
// Each top-level unparcel starts a fresh identity map, so identity numbers only mean something
// within one parcel.
return new Space$$Parcelable(Space$$Parcelable.read(parcel$$1, new IdentityCollection()));
}

@Override
public Space$$Parcelable[] newArray(int size) {
return new Space$$Parcelable[size];
}
};
private Space space$$0;

public Space$$Parcelable(Space space$$2) {
space$$0 = space$$2;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(space$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(Space space$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
int identity$$0 = identityMap$$0.getKey(space$$1);
// Already written in this parcel: only its identity number goes out, and read will return the
// cached instance for it.
if (identity$$0 != -1) {
parcel$$1.writeInt(identity$$0);
} else {
int identity$$1 = identityMap$$0.put(space$$1);
parcel$$1.writeInt(identity$$1);
// Nullable boxed values get a marker int first, -1 for null and 1 followed by the value otherwise;
// a watched of true writes 1 then 1, a null watched writes just -1.
if (space$$1.getId() == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeLong(space$$1.getId());
}
parcel$$1.writeString(space$$1.getKey());
parcel$$1.writeString(space$$1.getName());
parcel$$1.writeString(space$$1.getType());
// The homepage shares the same identity map, so a homepage referenced elsewhere in this parcel is
// written only once.
VanillaContent$$Parcelable.write(space$$1.getHomepage(), parcel$$1, flags, identityMap$$0);
parcel$$1.writeString(space$$1.getIconPath());
if (space$$1.isWatched() == null) {
parcel$$1.writeInt(-1);
} else {
parcel$$1.writeInt(1);
parcel$$1.writeInt(space$$1.isWatched() ? 1 : 0);
}
}
}

@Override
public Space getParcel() {
return space$$0;
}

public static Space read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$2.readInt();
if (identityMap$$1.containsKey(identity$$2)) {
// An identity that is reserved but not yet filled belongs to a Space still being built further up
// the call stack, which read treats as an unrecoverable loop.
if (identityMap$$1.isReserved(identity$$2)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (Space) identityMap$$1.get(identity$$2);
}
} else {
int reservation$$0 = identityMap$$1.reserve();
Long id$$1 = parcel$$2.readInt() < 0
? null : parcel$$2.readLong();
String key$$0 = parcel$$2.readString();
String name$$0 = parcel$$2.readString();
String type$$0 = parcel$$2.readString();
VanillaContent homepage$$0 = VanillaContent$$Parcelable.read(parcel$$2, identityMap$$1);
String iconPath$$0 = parcel$$2.readString();
Boolean watched$$0 = null;
if (parcel$$2.readInt() >= 0) {
watched$$0 = parcel$$2.readInt() == 1;
}
Space space$$3 = new Space(id$$1, key$$0, name$$0, type$$0, homepage$$0, iconPath$$0, watched$$0);
// Stored under both the reservation and the identity read from the parcel, so later references to
// either resolve to this instance.
identityMap$$1.put(reservation$$0, space$$3);
identityMap$$1.put(identity$$2, space$$3);
return space$$3;
}
}

@Override
public int describeContents() {
return 0;
}

}
