package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import android.content.Context;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Utility class providing helper methods for MediaFile objects
 */
public class MediaFileUtils {

    /**
     * Verify if the file has mime type information.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if it has mime type information, false if it does not or is null
     */
    public static boolean hasMimeType(MediaFile mediaFile) {
        return mediaFile != null
                && mediaFile.getMimeType() != null
                && !mediaFile.getMimeType().isEmpty();
    }

    /**
     * Verify if the file has any sort of name information.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if it has any sort of file name information, false if it does not or is null
     */
    public static boolean hasName(MediaFile mediaFile) {
        return mediaFile != null
                && mediaFile.getName() != null
                && !mediaFile.getName().isEmpty();
    }

    /**
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if it has any size information, false if it does not or is null
     */
    public static boolean hasSize(MediaFile mediaFile) {
        // A size of zero and a negative size both count as no size.
        return mediaFile != null
                && mediaFile.getSize() > 0;
    }

    /**
     * Verify if an artifact is fetchable, meaning that it has a name, a url
     * and a succeeded processing status.
     *
     * @param artifact {@link MediaFile.Artifact} object that we want to verify.
     * @return true if it has name information, url information and a succeeded status,
     * false otherwise
     */
    public static boolean canFetchArtifact(MediaFile.Artifact artifact) {
        return artifact != null
                && artifact.getName() != null
                && !artifact.getName().isEmpty()
                && artifact.getUrl() != null
                && !artifact.getUrl().isEmpty()
                && artifact.getMediaStatus() == MediaStatus.SUCCEEDED;
    }

    /**
     * Verify if a file has an artifact map with at least one entry.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if it has at least one artifact, false otherwise.
     */
    public static boolean hasArtifacts(MediaFile mediaFile) {
        // This needs at least one entry. A file with an empty artifact map returns false.
        return mediaFile != null
                && mediaFile.getArtifacts() != null
                && mediaFile.getArtifacts().size() > 0;
    }

    /**
     * Verify if a file has an artifact entry for an specific key.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @param artifactName the key for inquiring for a valid sub-map inside
     *                     mediaFile.getArtifacts()
     * @return true if it has the entry for that specific artifact name,
     *         false otherwise
     */
    public static boolean hasArtifact(MediaFile mediaFile, String artifactName) {
        // Because of this gate, a missing or empty artifact map returns false.
        if (!hasArtifacts(mediaFile)) {
            return false;
        }

        MediaFile.Artifact artifact = mediaFile.getArtifact(artifactName);
        if (artifact == null) {
            return false;
        }

        // Being present is not enough. The artifact also needs a non-empty name, a non-empty url
        // and SUCCEEDED status.
        return canFetchArtifact(artifact);
    }

    /**
     * Obtain the human readable file size.
     *
     * @param context {@link Context} that we want to use for fetching localization strings.
     * @param mediaFile {@link MediaFile} resource we want to get the file size from.
     * @return file size as hr-string
     */
    @Nullable
    public static String getFileSizeAsString(Context context, MediaFile mediaFile) {
        // This returns null for a missing context or file and for a size of exactly zero. Any
        // other size, negative ones included, goes on to the formatter.
        if (context == null || mediaFile == null || mediaFile.getSize() == 0) {
            return null;
        }

        return getFileSizeAsString(context, mediaFile.getSize());
    }

    /**
     * Obtain a human readable file size from a byte representation.
     *
     * @param context {@link Context} that we want to use for fetching localization strings.
     * @param fileSize file size in bytes
     * @return file size as hr-string
     */
    public static String getFileSizeAsString(Context context, long fileSize) {
        // Upper-casing uses Locale.US so the device locale's casing rules do not change the
        // letters. For example, a unit such as "kB" becomes "KB".
        return Formatter.formatShortFileSize(context, fileSize).toUpperCase(Locale.US);
    }

    /**
     * Verify if a file can display an image of any sort.
     * It does not guarantee that the original file will be loaded, it only verifies whatever an
     * image representation can be downloaded.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if processing succeeded and it has a fetchable image artifact, false otherwise.
     */
    public static boolean canLoadImage(MediaFile mediaFile) {
        // The file's own status must be SUCCEEDED as well as the artifact's status. Any single
        // listed artifact is enough, and the checks stop at the first match.
        return hasProcessingSuccess(mediaFile)
                && (hasArtifact(mediaFile, "image.jpg")
                    || hasArtifact(mediaFile, "image.png")
                    || hasArtifact(mediaFile, "thumb_320.jpg")
                    || hasArtifact(mediaFile, "thumb_120.jpg")
                    || hasArtifact(mediaFile, "thumb_large.jpg")
                    || hasArtifact(mediaFile, "thumb.jpg")
                    || hasArtifact(mediaFile, "poster_640.jpg")
                    || hasArtifact(mediaFile, "poster.jpg"));
    }

    /**
     * Verify processing stated is successful, meaning it can be used to retrieve
     * images or update its information.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if its state is {@link MediaStatus#SUCCEEDED},
     * false otherwise, or if it has no state or is null.
     */
    public static boolean hasProcessingSuccess(MediaFile mediaFile) {
        return mediaFile != null
                && mediaFile.getMediaStatus() != null
                && mediaFile.getMediaStatus() == MediaStatus.SUCCEEDED;
    }

    /**
     * Any non-null media type counts. The is* checks below rely on this null guard before
     * comparing.
     */
    public static boolean hasMediaType(MediaFile mediaFile) {
        return mediaFile != null && mediaFile.getMediaType() != null;
    }

    /**
     * Verify if a file has an image media type.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true it has an image media type, false otherwise
     */
    public static boolean isImage(MediaFile mediaFile) {
        return hasMediaType(mediaFile)
                && mediaFile.getMediaType() == MimeType.MediaType.IMAGE;
    }

    /**
     * Verify if a file has an audio or video media type.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true it has an audio or video media type, false otherwise
     */
    public static boolean isAudioVideo(MediaFile mediaFile) {
        return isVideo(mediaFile) || isAudio(mediaFile);
    }

    /**
     * Verify if a file has a video media type.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true it has a video media type, false otherwise
     */
    public static boolean isVideo(MediaFile mediaFile) {
        return hasMediaType(mediaFile)
                && mediaFile.getMediaType() == MimeType.MediaType.VIDEO;
    }

    /**
     * Verify if a file has an audio media type.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true it has an audio media type, false otherwise
     */
    public static boolean isAudio(MediaFile mediaFile) {
        return hasMediaType(mediaFile)
                && mediaFile.getMediaType() == MimeType.MediaType.AUDIO;
    }

    /**
     * Verify if an image is a gif image, this is, if the image data
     * has a gif mime type.
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if the image has a gif mime type, false otherwise
     */
    public static boolean isGif(MediaFile mediaFile) {
        // The media type must be IMAGE and the mime type must equal "image/gif" exactly, with
        // case-sensitive matching.
        return isImage(mediaFile) && hasMimeType(mediaFile)
                && mediaFile.getMimeType().equals("image/gif");
    }

    /**
     * Verify if a file has any thumbnail, poster or image artifact.
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if the file can display any artifact, false otherwise.
     */
    public static boolean hasThumbnailArtifact(MediaFile mediaFile) {
        // Unlike canLoadImage, this does not require the file's processing status to be SUCCEEDED,
        // but it does require a non-empty id.
        return MediaItemUtils.hasId(mediaFile)
                && hasArtifacts(mediaFile)
                && (hasArtifact(mediaFile, "thumb_320.jpg")
                    || hasArtifact(mediaFile, "thumb_120.jpg")
                    || hasArtifact(mediaFile, "thumb_large.jpg")
                    || hasArtifact(mediaFile, "thumb.jpg")
                    || hasArtifact(mediaFile, "poster_640.jpg")
                    || hasArtifact(mediaFile, "poster.jpg")
                    || hasArtifact(mediaFile, "image.png")
                    || hasArtifact(mediaFile, "image.jpg"));
    }

    /**
     * Verify whatever a file can be viewed through its
     * either viewer or original endpoint.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @param allowOriginal whether the original endpoint may be used as viewable endpoint.
     * @return true if the file contains an endpoint for reaching its viewer or original service,
     * false otherwise.
     */
    public static boolean canBeViewed(MediaFile mediaFile, boolean allowOriginal) {
        // Because && short-circuits, getPreferredViewableEndpoint is only called once the id,
        // name, converted mime type and media type checks have passed.
        return MediaItemUtils.hasId(mediaFile)
                && hasName(mediaFile)
                && mediaFile.getConvertedArtifactMimeType() != null
                && hasMediaType(mediaFile)
                && mediaFile.getPreferredViewableEndpoint(allowOriginal) != null;
    }

    /**
     * Verify if the file should use its original endpoint as source
     * This is desirable for gif and pdf mime types.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true the it should use its original endpoint as source, false otherwise
     */
    public static boolean shouldUseAsOriginal(MediaFile mediaFile) {
        // The comparison is exact and case-sensitive, and the media type is not consulted.
        return hasMimeType(mediaFile)
                && (mediaFile.getMimeType().equals("image/gif")
                    || mediaFile.getMimeType().equals("application/pdf"));
    }

    /**
     * Transforms a media file object into Json format
     *
     * @param mediaFile {@link MediaFile} object that we want to transform into Json format
     * @return Json string format of the media file.
     */
    public static String mediaFileToJson(MediaFile mediaFile) {
        // Both directions use a default Gson, so JSON written here is read back by
        // mediaFileFromJson with the same field naming.
        return new Gson().toJson(mediaFile);
    }

    /**
     * Obtain media file object from Json string format
     *
     * @param mediaFile {@link String} object that we want to transform into {@link MediaFile}
     * @return MediaFile object if the Json is valid.
     */
    public static MediaFile mediaFileFromJson(String mediaFile) {
        // Gson returns null for null input and throws JsonSyntaxException for malformed JSON.
        return new Gson().fromJson(mediaFile, MediaFile.class);
    }

    /**
     * Verify if a file has any processing status.
     *
     * @param mediaFile {@link MediaFile} object that we want to verify.
     * @return true if it has a processing state and this is != null, false otherwise.
     */
    public static boolean hasMediaStatus(MediaFile mediaFile) {
        return mediaFile != null
                && mediaFile.getMediaStatus() != null;
    }
}
