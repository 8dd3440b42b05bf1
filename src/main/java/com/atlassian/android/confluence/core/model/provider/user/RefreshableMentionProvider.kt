/*
 * Joins MentionProvider and Refreshable into one type without adding members.
 */
package com.atlassian.android.confluence.core.model.provider.user

import com.atlassian.android.confluence.core.utils.Refreshable
import com.atlassian.mobilekit.module.mentions.MentionProvider

interface RefreshableMentionProvider : MentionProvider, Refreshable
