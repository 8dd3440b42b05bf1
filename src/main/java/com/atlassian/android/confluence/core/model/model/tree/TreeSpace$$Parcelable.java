/*
 * Writes a TreeSpace into an Android Parcel and rebuilds it, using Parceler's IdentityCollection
 * so that an instance reached twice in one parcel is written once and read back as the same
 * object. write and read must handle the fields in the same order: identity key, id, four strings,
 * home page, space type name and watched flag. The home page goes through TreePage$$Parcelable
 * with the same IdentityCollection, so identity tracking spans both types.
 */
package com.atlassian.android.confluence.core.model.model.tree;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TreeSpace$$Parcelable implements Parcelable, ParcelWrapper<TreeSpace> {
    /**
     * Each top-level unparcel starts a fresh IdentityCollection, so identity keys only match
     * within one parcel.
     */
    public static final Creator<TreeSpace$$Parcelable> CREATOR = new Creator<TreeSpace$$Parcelable>() {
        public TreeSpace$$Parcelable createFromParcel(Parcel parcel) {
            return new TreeSpace$$Parcelable(TreeSpace$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TreeSpace$$Parcelable[] newArray(int size) {
            return new TreeSpace$$Parcelable[size];
        }
    };
    private TreeSpace treeSpace;


    public TreeSpace$$Parcelable(TreeSpace treeSpace) {
        this.treeSpace = treeSpace;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.treeSpace, parcel, flags, new IdentityCollection());
    }

    public static void write(TreeSpace treeSpace, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A key other than -1 means this instance was already written to this parcel, so only its
        // key is written and the reader returns the earlier object.
        int key = identityCollection.getKey(treeSpace);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            int newKey = identityCollection.put(treeSpace);
            parcel.writeInt(newKey);
            // A nullable Long is written as a marker int and then the value: null gives just -1,
            // and an id of 42 gives 1 followed by 42L. read treats any negative marker as null.
            if (treeSpace.getId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(treeSpace.getId().longValue());
            }

            parcel.writeString(treeSpace.getKey());
            parcel.writeString(treeSpace.getName());
            parcel.writeString(treeSpace.getType());
            parcel.writeString(treeSpace.getLogoPath());

            TreePage$$Parcelable.write(treeSpace.getHomePage(), parcel, flags, identityCollection);
            TreeSpaceType treeSpaceType = treeSpace.getTreeSpaceType();
            // The enum is written by name, or as a null string, and read rebuilds it with
            // Enum.valueOf, which throws if the name matches no constant.
            parcel.writeString(treeSpaceType == null ? null : treeSpaceType.name());
            // Booleans use the same marker scheme: null gives -1, true gives 1 then 1, and false
            // gives 1 then 0.
            if (treeSpace.getWatched() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(treeSpace.getWatched().booleanValue() ? 1 : 0);
            }
        }

    }

    public TreeSpace getParcel() {
        return this.treeSpace;
    }

    public static TreeSpace read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key is either a finished object, which is returned, or a slot still reserved for
        // an object being built, which means the graph loops back on itself.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (TreeSpace) identityCollection.get(identity);
            }
        } else {
            // Reserving a slot before the nested home-page read lets a reference back into this
            // unfinished object be detected as a loop.
            int reservation = identityCollection.reserve();
            Long id = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
            String key = parcel.readString();
            String name = parcel.readString();
            String type = parcel.readString();
            String logoPath = parcel.readString();

            TreePage homePage = TreePage$$Parcelable.read(parcel, identityCollection);

            String treeSpaceTypeName = parcel.readString();
            TreeSpaceType treeSpaceType = treeSpaceTypeName == null ? null : Enum.valueOf(TreeSpaceType.class, treeSpaceTypeName);
            Boolean isWatched;
            if (parcel.readInt() < 0) {
                isWatched = null;
            } else {
                isWatched = Boolean.valueOf(parcel.readInt() == 1);
            }

            // The object is stored under both the reserved key and the key read from the parcel,
            // so later references resolve to this instance.
            TreeSpace treeSpace = new TreeSpace(id, key, name, type, logoPath, homePage, treeSpaceType, isWatched);
            identityCollection.put(reservation, treeSpace);
            identityCollection.put(identity, treeSpace);
            return treeSpace;
        }
    }

    public int describeContents() {
        return 0;
    }
}
