/*
 * Implemented by models that can report when they were last used, as a Joda DateTime.
 */
package com.atlassian.android.confluence.core.model.model;

import org.joda.time.DateTime;

public interface LastUsage {
    DateTime getLastUsageDate();
}
