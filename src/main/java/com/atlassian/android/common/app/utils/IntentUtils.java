/*
 * Starts activities of other apps from any Context. openWithAnotherApp builds one VIEW intent and
 * asks the PackageManager which activities can open it. It drops those of this app, then launches
 * the one that is left directly, or several through a chooser. startPlayStoreActivity tries a
 * store link first and falls back to a web link. Both end in start(), which adds the new-task flag
 * for non-Activity contexts and turns a missing activity into a false result instead of an
 * exception.
 */
package com.atlassian.android.common.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Starting other apps.
 */
public final class IntentUtils {

    /**
     * The package name is appended to either prefix, so the first link is opened by an installed
     * store app and the second by any browser.
     */
    private static final String PLAY_STORE_APP_URI = "market://details?id=";
    private static final String PLAY_STORE_WEB_URI = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the uri in an app other than this one, so a link this app handles itself does not come
     * straight back to it. With several candidates the user picks one from a chooser. mimeType,
     * when not null, is sent as the data type.
     *
     * @return false when no other app can open the uri
     */
    public static boolean openWithAnotherApp(Uri uri, Context context, @Nullable String mimeType) {
        final Intent view = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            view.setDataAndType(uri, mimeType);
        } else {
            view.setData(uri);
        }

        final List<ResolveInfo> handlers =
                context.getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        final List<Intent> targets = new ArrayList<>();
        for (ResolveInfo handler : handlers) {
            if (handler.activityInfo == null
                    || context.getPackageName().equals(handler.activityInfo.packageName)) {
                continue;
            }
            // Each target is a copy of the view intent pinned to one activity, so view itself
            // stays unchanged and the chooser lists only other apps.
            targets.add(new Intent(view).setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
        }

        final Intent launch;
        if (targets.isEmpty()) {
            if (!handlers.isEmpty()) {
                // Only this app can open it.
                return false;
            }
            // Other apps may be hidden from this one by package visibility: let the system decide.
            launch = view;
        } else if (targets.size() == 1) {
            launch = targets.get(0);
        } else {
            // With targets A, B and C, remove(0) runs before toArray, so the chooser wraps A and
            // offers B and C as extra choices without listing A twice.
            launch = Intent.createChooser(targets.remove(0), null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
        }
        return start(context, launch);
    }

    /**
     * Opens this app's page in the Play Store app, or on the Play Store web site when the store app
     * is missing.
     */
    public static void startPlayStoreActivity(Context context) {
        final String packageName = context.getPackageName();
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URI + packageName)))) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_WEB_URI + packageName)));
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag fails at runtime;
            // the flag is set on the caller's intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing activity is turned into false; any other exception from startActivity
            // reaches the caller.
            return false;
        }
    }

    private IntentUtils() {
        // Unused
    }
}
