/*
 * Helpers for media upload items: a shared Gson that writes Uri values as JSON strings and reads
 * them back, a type lookup that tolerates null, and an in-place sort by each item's order value.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import android.net.Uri;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaTempItemUtils {

    /**
     * Built once and shared by all callers; fields declared as Uri are written and read through
     * UriDeserializer.
     */
    public static final Gson uriParsingGson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();

    /**
     * Despite its name it works in both directions: a Uri is written as its string form and read
     * back with Uri.parse, and JSON null maps to Java null each way.
     */
    public static class UriDeserializer extends TypeAdapter<Uri> {
        @Override
        public void write(final JsonWriter out, final Uri value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.toString());
        }

        @Override
        public Uri read(final JsonReader in) throws IOException {
            // The null token has to be consumed with nextNull, otherwise the reader stays on it
            // and the next read fails.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Uri.parse(in.nextString());
        }
    }

    public static MediaData.Type getMediaTempItemType(MediaUploadItem mti) {
        // A null item yields UNKNOWN rather than throwing.
        return mti == null ? MediaData.Type.UNKNOWN : mti.getType();
    }

    public static void sortArray(List<? extends MediaUploadItem> input) {
        // Sorts ascending by getOrder in place, so the list must be modifiable: orders 3, 1, 2
        // become 1, 2, 3. Comparing instead of subtracting avoids int overflow when orders lie far
        // apart, and a null element would throw.
        Collections.sort(input, new Comparator<MediaUploadItem>() {
            @Override
            public int compare(MediaUploadItem item1, MediaUploadItem item2) {
                if (item2.getOrder() > item1.getOrder()) {
                    return -1;
                } else if (item2.getOrder() < item1.getOrder()) {
                    return 1;
                }
                return 0;
            }
        });
    }
}
