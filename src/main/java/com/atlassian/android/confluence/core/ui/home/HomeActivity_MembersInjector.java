/*
 * Copies the given AppPrefs straight into HomeActivity's appPrefs field, with no checks.
 */
package com.atlassian.android.confluence.core.ui.home;

import com.atlassian.android.confluence.core.helper.AppPrefs;

public final class HomeActivity_MembersInjector {

    public static void injectAppPrefs(HomeActivity instance, AppPrefs appPrefs) {
        instance.appPrefs = appPrefs;
    }

}
