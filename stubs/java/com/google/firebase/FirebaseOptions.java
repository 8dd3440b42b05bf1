/*
 * Stand-in for Firebase's FirebaseOptions (the Firebase SDK is not served here): the project's
 * identifiers, read from the app's string resources as the real SDK does.
 */
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.Nullable;

public final class FirebaseOptions {
    private final String applicationId;
    private final String projectId;

    private FirebaseOptions(String applicationId, String projectId) {
        this.applicationId = applicationId;
        this.projectId = projectId;
    }

    /** The options from the resources google_app_id and project_id; null without an application id. */
    @Nullable
    public static FirebaseOptions fromResource(Context context) {
        String applicationId = string(context, "google_app_id");
        if (applicationId == null) return null;
        // Reads only app and project ids; Firebase's fromResource also reads the API key, sender
        // id, database URL and storage bucket.
        return new FirebaseOptions(applicationId, string(context, "project_id"));
    }

    private static String string(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getProjectId() {
        return projectId;
    }
}
