/*
 * Lets a SpaceHomepageRequest cross an Android Parcel by writing and reading its fields in a fixed
 * order. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read methods. These two share one layout: an identity int, then the space key,
 * title, optional page id, author name, picture path, optional comment id and a skipCaches int.
 * The identity int lets an instance already seen in the same pass be written as its key alone and
 * read back as the same object. read must consume the fields in exactly the order write produced
 * them.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SpaceHomepageRequest$$Parcelable
    implements Parcelable, ParcelWrapper<com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest>
{

    /**
     * The wrapped request, returned unchanged by getParcel.
     */
    private SpaceHomepageRequest spaceHomepageRequest$$0;

    public final static Parcelable.Creator<SpaceHomepageRequest$$Parcelable> CREATOR = new Creator<SpaceHomepageRequest$$Parcelable>() {


        public SpaceHomepageRequest$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Each unparcel starts with an empty identity collection, so shared references resolve
            // only within one read pass.
            return new SpaceHomepageRequest$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public SpaceHomepageRequest$$Parcelable[] newArray(int size) {
            return new SpaceHomepageRequest$$Parcelable[size] ;
        }

    }
    ;

    public SpaceHomepageRequest$$Parcelable(com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest spaceHomepageRequest$$1) {
        spaceHomepageRequest$$0 = spaceHomepageRequest$$1  ;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(spaceHomepageRequest$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(SpaceHomepageRequest spaceHomepageRequest$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identitySet$$0) {
        // getKey gives -1 for an instance not yet in the collection; any other key means it was
        // already written in this pass, so only that key is written and no fields follow.
        int identity$$0 = identitySet$$0 .getKey(spaceHomepageRequest$$2 );
        if ((identity$$0 != -1)) {
            parcel$$2 .writeInt(identity$$0);
            return;
        }
        // put registers the instance and returns its new key, written ahead of the fields so read
        // can register the rebuilt object under the same key.
        identity$$0 = identitySet$$0 .put(spaceHomepageRequest$$2);
        parcel$$2 .writeInt(identity$$0);
        parcel$$2 .writeString(spaceHomepageRequest$$2 .getSpaceKey());
        parcel$$2 .writeString(spaceHomepageRequest$$2 .getPageTitle());
        // A nullable Long is written as a marker and then the value, so a page id of null writes
        // just -1 and a page id of 42 writes 1 and then 42.
        if ((spaceHomepageRequest$$2 .getNullablePageId() == null)) {
            parcel$$2 .writeInt(-1);
        } else {
            parcel$$2 .writeInt(1);
            parcel$$2 .writeLong(spaceHomepageRequest$$2 .getNullablePageId());
        }
        parcel$$2 .writeString(spaceHomepageRequest$$2 .getAuthorName());
        parcel$$2 .writeString(spaceHomepageRequest$$2 .getAuthorProfilePicPath());
        if ((spaceHomepageRequest$$2 .getScrollToCommentId() == null)) {
            parcel$$2 .writeInt(-1);
        } else {
            parcel$$2 .writeInt(1);
            parcel$$2 .writeLong(spaceHomepageRequest$$2 .getScrollToCommentId());
        }
        // The boolean is written as 1 or 0, matching the ==1 test in read.
        parcel$$2 .writeInt(((spaceHomepageRequest$$2 .skipCaches())?1:0));
    }

    public int describeContents() {
        return  0;
    }

    public com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest getParcel() {
        return spaceHomepageRequest$$0;
    }

    public static com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest read(Parcel parcel$$3, IdentityCollection identitySet$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // A key already present means the object was read earlier in this pass; a reserved key
        // means it is still being built, which is a self-reference the constructor cannot satisfy
        // because it needs every field first.
        if (identitySet$$1 .containsKey(identity$$1)) {
            if (identitySet$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest) identitySet$$1 .get(identity$$1));
        } else {
            // The slot is reserved before the fields are read, so a nested reference back to this
            // object hits the reserved check instead of recursing.
            int i$$0 = identitySet$$1 .reserve();
            String spaceKey = parcel$$3 .readString();
            String pageTitle = parcel$$3 .readString();
            Long pageId = null;
            // Any negative marker means null; write only emits -1 for null and 1 before a value.
            if ((parcel$$3 .readInt()<0)) {
                pageId = null;
            } else {
                pageId = parcel$$3 .readLong();
            }
            String authorName = parcel$$3 .readString();
            String authorProfilePicPath = parcel$$3 .readString();
            Long scrollToCommentId = null;
            if ((parcel$$3 .readInt()<0)) {
                scrollToCommentId = null;
            } else {
                scrollToCommentId = parcel$$3 .readLong();
            }
            // Only 1 reads as true; any other int yields false.
            boolean skipCaches = (parcel$$3 .readInt()==1);
            // The object is built through its constructor, so the space key check in
            // SpaceHomepageRequest runs on every unparcel.
            com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest spaceHomepageRequest$$3 = new com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.SpaceHomepageRequest (spaceKey, pageTitle, pageId, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
            // The object is stored under both the reserved slot and the written key, so later
            // references in the parcel resolve to this same instance.
            identitySet$$1 .put(i$$0, spaceHomepageRequest$$3);
            identitySet$$1 .put(identity$$1, spaceHomepageRequest$$3);
            return spaceHomepageRequest$$3;
        }
    }

}
