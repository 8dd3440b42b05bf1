package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;

/**
 * Utility class providing helper methods for MediaConverters
 */
public class ConverterUtils {

    public interface ConversionResultingExtension {
        String DOCUMENT = ".pdf";
        String VIDEO = ".mp4";
        String IMAGE_GIF = ".gif";
        String IMAGE_WEBP = ".webp";
        String AUDIO = ".mp3";
    }

    /**
     * Check {@link #getConversionResultingFilename(String, String)}
     * @param mediaFile File instance
     * @return resulting filename from applying a conversion from their mime type, or the
     * unchanged name if the file does not contain an extension
     */
    public static String getConversionResultingFilename(MediaFile mediaFile) {
        // A null mediaFile throws NullPointerException here, before the name or mime type is read.
        return getConversionResultingFilename(mediaFile.getName(), mediaFile.getMimeType());
    }

    /**
     * This method is required to parse the resulting filenames when a mimeType
     * conversion is requested, so we know what the resulting file will be.
     * @param originalFileName the file name without conversion being applied.
     * @param mimeType desired target mime type
     * @return resulting filename from applying a conversion from their mime type, or the
     * unchanged name if the file does not contain an extension
     */
    public static String getConversionResultingFilename(String originalFileName, String mimeType) {

        // Only the presence of a dot is checked. A null name throws here, and any name with a dot
        // anywhere is handed to removeExtension.
        if (!originalFileName.contains(".")) {
            // files without extensions are returned unchanged
            return originalFileName;
        }

        // remove the extension and add the resulting one
        String fileNameNoExtension = FileUtils.removeExtension(originalFileName);

        return fileNameNoExtension + getConversionResultingExtension(mimeType);
    }

    /**
     * The checks run in order and the first match wins. A mime type that matches none of them,
     * including an unknown one, maps to the .pdf document extension.
     */
    public static String getConversionResultingExtension(String mimeType){
        // Image is checked before GIF, so a type accepted by both predicates gets .webp.
        if (MimeType.INSTANCE.isConvertedToImage(mimeType)) {
            return ConversionResultingExtension.IMAGE_WEBP;
        } else if (MimeType.INSTANCE.isConvertedToGif(mimeType)) {
            return ConversionResultingExtension.IMAGE_GIF;
        } else if (MimeType.INSTANCE.isConvertedToAudio(mimeType)) {
            return ConversionResultingExtension.AUDIO;
        } else if (MimeType.INSTANCE.isConvertedToVideo(mimeType)) {
            return ConversionResultingExtension.VIDEO;
        }

        return ConversionResultingExtension.DOCUMENT;
    }
}
