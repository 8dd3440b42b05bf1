/*
 * Static setter that assigns an EditPageAnalytics instance directly to the editPageAnalytics field
 * of a LegacyEditorFragment.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy;

import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;

public final class LegacyEditorFragment_MembersInjector {
    public static void injectEditPageAnalytics(LegacyEditorFragment instance,
            EditPageAnalytics editPageAnalytics) {
        instance.editPageAnalytics = editPageAnalytics;
    }
}
