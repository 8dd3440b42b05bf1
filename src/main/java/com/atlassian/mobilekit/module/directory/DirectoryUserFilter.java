/*
 * Search filters for users, each carrying the argument name under which it is written into a
 * query's users filter.
 */
package com.atlassian.mobilekit.module.directory;

public enum DirectoryUserFilter {
    EXCLUDE_INACTIVE("excludeInactive"),
    EXCLUDE_BOTS("excludeBots"),
    EXCLUDE_NON_MENTIONABLE("excludeNonMentionable");

    private final String value;

    DirectoryUserFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
