/*
 * Adds lookups of cached usernames and display names by user key.
 */
package com.atlassian.android.confluence.core.model.provider.user

interface UserProvider : RefreshableMentionProvider {

    fun getCachedUsername(userKey: String): String?

    fun getCachedDisplayName(userKey: String): String?
}
