/*
 * Wraps a BaseContent so it can be written to and rebuilt from an Android Parcel. writeToParcel
 * starts write with a fresh IdentityCollection, and CREATOR.createFromParcel starts read with
 * another fresh one. The same collection is handed on to Space$$Parcelable, so an object met more
 * than once in one parcel is written once and afterwards referred to by its key. write and read
 * must handle the values in exactly the same order: identity key, id marker and value, content
 * type name, title, author, space, received date.
 */
package com.atlassian.android.confluence.core.model.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.Space$$Parcelable;
import com.atlassian.android.confluence.core.model.model.user.User;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType", "NonFinalUtilityClass", "CyclicClassDependency"})
public class BaseContent$$Parcelable implements Parcelable, ParcelWrapper<BaseContent> {

    // The wrapped instance, returned unchanged by getParcel and used as the source by
    // writeToParcel.
    private BaseContent baseContent$$0;

    public BaseContent$$Parcelable(BaseContent baseContent$$2) {
        this.baseContent$$0 = baseContent$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(baseContent$$0, parcel$$2, flags, new IdentityCollection());
    }

    @SuppressWarnings({"SuspiciousMethodCalls", "CollectionIncompatibleType", "RedundantCast"})
    public static void write(BaseContent baseContent$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        // getKey returns -1 when this instance has not yet been written to this parcel; any other
        // value is the key it got on its first write.
        int identity0 = identity$$0.getKey(baseContent$$1);
        // An instance already written is stored only as its key, which read turns back into that
        // same object instead of a copy.
        if (identity0 != -1) {
            //noinspection WrongConstant
            parcel$$1.writeInt(identity0);
        } else {
            baseContent$$1getId:
            {
                // Registering the instance before its fields are written lets any nested write
                // that reaches it again emit just its key.
                identity0 = identity$$0.put(baseContent$$1);
                //noinspection WrongConstant
                parcel$$1.writeInt(identity0);
                // A null id is marked with -1 and has no long after it; a present id is marked
                // with 1 and followed by its value, which matches the sign check in read.
                if (baseContent$$1.getId() == null) {
                    //noinspection WrongConstant
                    parcel$$1.writeInt(-1);
                    break baseContent$$1getId;
                }
                //noinspection WrongConstant
                parcel$$1.writeInt(1);
                parcel$$1.writeLong(baseContent$$1.getId());
            }
            com.atlassian.android.confluence.core.model.model.content.ContentType contentType$$0;
            contentType$$0 = baseContent$$1.getContentType();
            // The enum travels as its constant name, or as a null string that read turns back into
            // a null type.
            if (contentType$$0 == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(((ContentType) contentType$$0).name());
            }
            parcel$$1.writeString(baseContent$$1.getTitle());
            // The author goes through its own Parcelable implementation and is not passed the
            // identity collection.
            parcel$$1.writeParcelable(baseContent$$1.getAuthor(), flags);
            Space$$Parcelable.write(baseContent$$1.getSpace(), parcel$$1, flags, identity$$0);
            // The received date is stored as a nullable string by the converter, and read must
            // call fromParcel at the same position.
            new DateTimeParcelConverter().toParcel(baseContent$$1.getReceivedDate(), parcel$$1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BaseContent getParcel() {
        return baseContent$$0;
    }

    public static final Creator<BaseContent$$Parcelable> CREATOR = new Creator<BaseContent$$Parcelable>() {


        @Override
        public BaseContent$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level parcel gets its own identity collection, so keys only have meaning
            // within one parcel.
            return new BaseContent$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }


        @Override
        public BaseContent$$Parcelable[] newArray(int size) {
            return new BaseContent$$Parcelable[size];
        }

    };

    @SuppressWarnings({"SuspiciousMethodCalls", "CollectionIncompatibleType", "RedundantCast"})
    public static BaseContent read(Parcel parcel$$4, IdentityCollection identity$$1) {
        // Reads the key that write put first; if it is already known, the object was built earlier
        // in this parcel.
        int identity1 = parcel$$4.readInt();
        if (identity$$1.containsKey(identity1)) {
            // A key that is reserved but not yet filled belongs to an object still being built
            // further up the call chain, so it cannot be returned and reading stops with an
            // exception.
            if (identity$$1.isReserved(identity1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BaseContent) identity$$1.get(identity1);
        } else {
            // The reserved slot marks this object as in progress until its fields are read and it
            // is stored.
            int identity$$2 = identity$$1.reserve();
            BaseContent baseContent$$3ties = null;
            baseContent$$0:
            {
                Long object$$0 = null;
                int int0 = parcel$$4.readInt();
                // Only a non-negative marker has a long after it. write emits 1 for a present id
                // and -1 for null, so -1 leaves the id null and reads nothing more for it.
                if (int0 >= 0) {
                    object$$0 = Long.valueOf(parcel$$4.readLong());
                    ContentType contentType$$1 = null;
                    String parcel$$5 = parcel$$4.readString();
                    if (parcel$$5 != null) {
                        contentType$$1 = Enum.valueOf(ContentType.class, parcel$$5);
                    }
                    String parcel$$6 = parcel$$4.readString();
                    User parcelable0 = (User) parcel$$4.readParcelable(BaseContent$$Parcelable.class.getClassLoader());
                    // Arguments are evaluated left to right, so the space and then the received
                    // date are read in the order write put them; the constructor's parameter order
                    // must stay matched to this call.
                    baseContent$$3ties = new BaseContent(object$$0, contentType$$1, parcel$$6, parcelable0, Space$$Parcelable.read(parcel$$4, identity$$1), new DateTimeParcelConverter().fromParcel(parcel$$4));
                    // The object is stored under both the reserved key and the key read from the
                    // parcel, so later back references resolve to it.
                    identity$$1.put(identity$$2, baseContent$$3ties);
                    identity$$1.put(identity1, baseContent$$3ties);
                    break baseContent$$0;
                }
                // Reached only for a negative marker, where the id stays null; the remaining
                // fields are read exactly as in the branch above.
                Long parcelable1 = object$$0;
                ContentType contentType$$1 = null;
                String parcel$$5 = parcel$$4.readString();
                if (parcel$$5 != null) {
                    contentType$$1 = Enum.valueOf(ContentType.class, parcel$$5);
                }
                String parcel$$6 = parcel$$4.readString();
                User parcelable2 = (User) parcel$$4.readParcelable(BaseContent$$Parcelable.class.getClassLoader());
                baseContent$$3ties = new BaseContent(parcelable1, contentType$$1, parcel$$6, parcelable2, Space$$Parcelable.read(parcel$$4, identity$$1), new DateTimeParcelConverter().fromParcel(parcel$$4));
                identity$$1.put(identity$$2, baseContent$$3ties);
                identity$$1.put(identity1, baseContent$$3ties);
            }
            return baseContent$$3ties;
        }
    }

}
