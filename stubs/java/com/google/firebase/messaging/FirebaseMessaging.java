/*
 * Stand-in for Firebase Cloud Messaging (a device-side push service that can't be had here).
 * The registration token is made once per installation and kept in the app's preferences; pushes
 * are handed to the app's FirebaseMessagingService by whoever plays the push service (a test or
 * the start command).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String TOKEN = "token";

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            // A random UUID completes the task at once here; FCM fetches its token from its
            // servers asynchronously.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }
}
