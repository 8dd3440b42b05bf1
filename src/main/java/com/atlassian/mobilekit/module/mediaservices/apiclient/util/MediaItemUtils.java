package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import androidx.annotation.DrawableRes;
import androidx.core.util.Pair;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem;
import com.atlassian.mobilekit.module.mediaservices.common.R;
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaItemUtils {

    //=================================================================================
    // Public Static Methods
    //=================================================================================

    /**
     * Validate if a given media item has a valid id
     *
     * @param mediaItem {@link MediaItem} object from which
     *                  we want to get the data type from.
     *
     * @return true if the mediaItem has an id, false if it does not or is null.
     */
    public static boolean hasId(MediaItem mediaItem) {
        return mediaItem != null
                && mediaItem.getId() != null
                && !mediaItem.getId().isEmpty();
    }

    /**
     * Obtain a media file from a (media file, media collection) pair.
     *
     * @return MediaFile contained in the pair, or null if the pair is null
     */
    private static MediaFile getMediaFileFromMediaFilePair (Pair<MediaFile, MediaCollection> mediaFilePair) {
        return mediaFilePair == null ? null : mediaFilePair.first;
    }

    /**
     * Obtain all media files from a list of (media file, media collection) pairs.
     *
     * @return List of MediaFiles contained all the provided pairs
     */
    public static List<MediaFile> getMediaFilesFromMediaFilePairs(List<Pair<MediaFile, MediaCollection>> mediaFileCollectionPair) {
        List<MediaFile> mediaFiles = new ArrayList<>();
        // A null list throws NullPointerException.
        for (Pair<MediaFile, MediaCollection> pair : mediaFileCollectionPair) {
            // A null pair adds a null entry rather than being skipped, so the output keeps the
            // same size and order as the input.
            mediaFiles.add(getMediaFileFromMediaFilePair(pair));
        }

        return mediaFiles;
    }

    /**
     * Sort media files by its order information, if they are entities, the order
     * refers to the position in its parent collection.
     *
     * @param mediaFilePairs collection of media pairs to be sorted by their order.
     *                       The list will be altered in place.
     */
    public static void sortMediaFilePairArray(List<Pair<MediaFile, MediaCollection>> mediaFilePairs) {
        // Collections.sort is stable, so pairs with equal order keep their relative positions.
        // Every pair, and its first element, must be non-null or the comparator throws.
        Collections.sort(mediaFilePairs, new Comparator<Pair<MediaFile, MediaCollection>>() {
                @Override
                public int compare(Pair<MediaFile, MediaCollection> left,
                                   Pair<MediaFile, MediaCollection> right) {
                    return compareOrder(left.first.getOrder(), right.first.getOrder());
                }
            }
        );
    }

    /**
     * Obtain the {@link MediaData.Type} of a given {@link MediaItem} object.
     *
     * @param mediaItem {@link MediaItem} object from which
     *                  we want to get the data type from.
     *
     * @return the type of mediaItem, or MediaData.Type.UNKNOWN if it is null.
     */
    public static MediaData.Type getMediaItemType(final MediaItem mediaItem) {
        return mediaItem == null ? MediaData.Type.UNKNOWN : mediaItem.getType();
    }

    /**
     * Provide drawable resource for mime type displaying into a file preview.
     * A null or unrecognised {@link MimeType.MediaType} gets the unknown icon.
     *
     * @param mediaType {@link MimeType.MediaType} type which has been received through api
     * @return the drawable id resource of an appropriate icon that may represent
     *         an input mime type.
     */
    @DrawableRes
    public static int getDrawableResourceForMediaType(MimeType.MediaType mediaType) {
        if (mediaType == null) {
            return R.drawable.mediaservices_ic_media_type_unknown;
        }

        // Any constant not listed falls through to default and gets the same unknown icon as null.
        switch (mediaType) {
            case DOCUMENT:
                return R.drawable.mediaservices_ic_media_type_document;
            case VIDEO:
                return R.drawable.mediaservices_ic_media_type_video;
            case AUDIO:
                return R.drawable.mediaservices_ic_media_type_audio;
            case ARCHIVE:
                return R.drawable.mediaservices_ic_media_type_archive;
            case IMAGE:
                return R.drawable.mediaservices_ic_media_type_image;
            default:
                return R.drawable.mediaservices_ic_media_type_unknown;
        }
    }

    //=================================================================================
    // Helper Methods
    //=================================================================================

    private static int compareOrder(int leftTemplateOrder, int rightTemplateOrder){
        // Explicit comparisons avoid the int overflow that subtraction could cause. For example,
        // left 1 and right 3 gives -1, so lower orders sort first and 3, 1, 2 becomes 1, 2, 3.
        if (rightTemplateOrder > leftTemplateOrder) {
            return -1;
        }

        if (rightTemplateOrder < leftTemplateOrder) {
            return 1;
        }

        return 0;
    }
}
