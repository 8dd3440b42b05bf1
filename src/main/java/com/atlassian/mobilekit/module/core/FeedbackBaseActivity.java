package com.atlassian.mobilekit.module.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the feedback screens. It is an AppCompatActivity, so the feedback dialogs can be shown
 * through its support fragment manager and its view models come from the activity's store.
 */
public abstract class FeedbackBaseActivity extends AppCompatActivity {
}
