/*
 * Puts text on the system clipboard as a plain-text clip, replacing the current primary clip.
 * CLIPBOARD_KEY is used as the clip's descriptive label, not as a lookup key.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class SystemUtils {

    private static final String CLIPBOARD_KEY = "com.atlassian.mediaviewer.clipboard";

    private static final String TAG = SystemUtils.class.getSimpleName();

    public static void copyStringToClipboard(Context context, String string) {
        Sawyer.safe.d(TAG, "Copy to clipboard");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(CLIPBOARD_KEY, string);
        clipboard.setPrimaryClip(clip);
    }
}
