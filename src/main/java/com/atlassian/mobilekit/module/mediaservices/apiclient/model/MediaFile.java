/*
 * Wraps a MediaApiFile and adds display state, a link and an order, around it. Every description
 * getter reads straight through to the wrapped object, so later setter calls on it show up here.
 * Artifacts are re-wrapped into MediaFile.Artifact objects that carry their map key as a name.
 * getPreferredViewableEndpoint chooses a url by media category and
 * MediaFileUtils.canFetchArtifact, and getConvertedArtifactMimeType names the target format of the
 * server-side conversion.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaFileUtils;
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A file item: the media API's description of the file, plus the link and position it has where
 * it is shown. Two files are the same file when their ids are equal.
 */
public class MediaFile extends MediaItem {
    /**
     * Each list is in order of preference and the first fetchable name wins, so png is picked over
     * jpg when both can be fetched.
     */
    private static final List<String> VIDEO_ARTIFACTS = Arrays.asList("video_1280.mp4", "video_640.mp4");
    private static final List<String> AUDIO_ARTIFACTS = Collections.singletonList("audio.mp3");
    private static final List<String> IMAGE_ARTIFACTS = Arrays.asList("image.png", "image.jpg");
    private static final List<String> DOCUMENT_ARTIFACTS = Collections.singletonList("document.pdf");

    /**
     * Every description getter dereferences it, so it must not be null.
     */
    private final MediaApiFile file;
    private String link;
    /**
     * 0 until setOrder is called.
     */
    private int order;

    public MediaFile(MediaApiFile file) {
        super(MediaData.Type.FILE);
        this.file = file;
    }

    /**
     * A file known only by its id, as it appears in a document before its details are fetched.
     */
    public MediaFile(String id) {
        // All other fields of the wrapped file stay at their defaults: null name and mime type,
        // size 0, an empty artifact map and a null status.
        this(withId(id));
    }

    private static MediaApiFile withId(String id) {
        MediaApiFile file = new MediaApiFile();
        file.setId(id);
        return file;
    }

    @Override
    public String getId() {
        return file.getId();
    }

    public String getName() {
        return file.getName();
    }

    public String getMimeType() {
        return file.getMimeType();
    }

    public long getSize() {
        return file.getSize();
    }

    public MediaStatus getMediaStatus() {
        return file.getMediaStatus();
    }

    /**
     * The media category of the mime type; null while the mime type is not known.
     */
    public MimeType.MediaType getMediaType() {
        return file.getMimeType() == null ? null : MimeType.INSTANCE.getMediaType(file.getMimeType());
    }

    public Map<String, Artifact> getArtifacts() {
        // A fresh map on every call, so callers may change it freely; entries follow the wrapped
        // map's iteration order.
        Map<String, Artifact> artifacts = new LinkedHashMap<>();
        if (file.getArtifacts() != null) {
            for (Map.Entry<String, MediaApiFile.Artifact> entry : file.getArtifacts().entrySet()) {
                artifacts.put(entry.getKey(), new Artifact(entry.getKey(), entry.getValue()));
            }
        }
        return artifacts;
    }

    public Artifact getArtifact(String name) {
        // The wrapped map may have been replaced with null through setArtifacts.
        if (file.getArtifacts() == null) {
            return null;
        }
        MediaApiFile.Artifact artifact = file.getArtifacts().get(name);
        return artifact == null ? null : new Artifact(name, artifact);
    }

    /**
     * The mime type the server converts this file to for viewing (see ConverterUtils): webp for
     * images, gif stays gif, mp3 audio, mp4 video, and pdf for everything else. Null while the
     * mime type is not known.
     */
    public String getConvertedArtifactMimeType() {
        String mimeType = file.getMimeType();
        if (mimeType == null) {
            return null;
        }
        // The checks run in this order and the first match wins; anything matching none of them
        // falls through to pdf.
        if (MimeType.INSTANCE.isConvertedToImage(mimeType)) {
            return "image/webp";
        } else if (MimeType.INSTANCE.isConvertedToGif(mimeType)) {
            return "image/gif";
        } else if (MimeType.INSTANCE.isConvertedToAudio(mimeType)) {
            return "audio/mpeg";
        } else if (MimeType.INSTANCE.isConvertedToVideo(mimeType)) {
            return "video/mp4";
        }
        return "application/pdf";
    }

    /**
     * The url (relative to the media API root) of the best artifact to view this file with, e.g.
     * the 1280 video before the 640 one. When no such artifact is ready, the original binary if
     * allowed, otherwise null.
     */
    public String getPreferredViewableEndpoint(boolean allowOriginal) {
        MimeType.MediaType mediaType = getMediaType();
        // Stays empty for a null or unlisted media type, so such files go straight to the
        // original-binary fallback.
        List<String> candidates = Collections.emptyList();
        if (mediaType != null) {
            switch (mediaType) {
                case VIDEO:
                    candidates = VIDEO_ARTIFACTS;
                    break;
                case AUDIO:
                    candidates = AUDIO_ARTIFACTS;
                    break;
                case IMAGE:
                    candidates = IMAGE_ARTIFACTS;
                    break;
                case DOCUMENT:
                    candidates = DOCUMENT_ARTIFACTS;
                    break;
                default:
                    break;
            }
        }
        for (String name : candidates) {
            Artifact artifact = getArtifact(name);
            // getArtifact returns null for a missing name, and that null is passed to
            // canFetchArtifact as is; getUrl is reached only when it returns true.
            if (MediaFileUtils.canFetchArtifact(artifact)) {
                return artifact.getUrl();
            }
        }
        // For example, id "abc" gives "/file/abc/binary"; a file without an id gets null even when
        // the original is allowed.
        if (allowOriginal && getId() != null) {
            return "/file/" + getId() + "/binary";
        }
        return null;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaFile)) {
            return false;
        }
        // Link and order are ignored, so the same file shown at two positions counts as equal, and
        // two files without ids are equal to each other.
        String id = getId();
        String otherId = ((MediaFile) o).getId();
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Hash 0 for a null id matches equals treating two null ids as equal.
        return getId() == null ? 0 : getId().hashCode();
    }

    /**
     * A named artifact of the file.
     */
    public static class Artifact implements Serializable {
        private final String name;
        private final String url;
        private final MediaStatus mediaStatus;

        /**
         * Takes its name from the map key, since MediaApiFile.Artifact carries none.
         */
        public Artifact(String name, MediaApiFile.Artifact artifact) {
            this.name = name;
            this.url = artifact.getUrl();
            this.mediaStatus = artifact.getMediaStatus();
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public MediaStatus getMediaStatus() {
            return mediaStatus;
        }
    }
}
