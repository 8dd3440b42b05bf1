/*
 * Hands out the injected UserProvider as the mention provider, so every call returns that same
 * instance rather than building one.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.input

import com.atlassian.android.confluence.core.model.provider.user.RefreshableMentionProvider
import com.atlassian.android.confluence.core.model.provider.user.UserProvider

class MentionServiceFactory(private val userProvider: UserProvider) {
    fun createProvider(): RefreshableMentionProvider = userProvider
}
