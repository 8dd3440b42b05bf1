package com.atlassian.mobilekit.module.mediaservices.common.model;

/**
 * Directories to place various media files in
 * Follows the reverse domain naming convention
 */
public interface FileDirectories {
    /**
     * These names are used as literal values, so changing one points at a different location from
     * the one used before.
     */
    String CACHE_IMAGE = "com.atlassian.media.cache.image";
    String CACHE_MEDIA_FILE = "com.atlassian.media.cache.file";
    String CACHE_MEDIA_LINK = "com.atlassian.media.cache.link";
    String EDITOR_FILES = "com.atlassian.media.editor";
    String PICKER_PHOTOS = "com.atlassian.media.picker.photos";
    String SHARED_FILES = "com.atlassian.media.shared";
    String VIEWER_FILES = "com.atlassian.media.viewer";
    /**
     * Unlike the entries above, these two are short names without the reverse-domain prefix.
     */
    String VIEWER_FILE_CONVERTED = "converted";
    String VIEWER_FILE_ORIGINAL = "original";
}
