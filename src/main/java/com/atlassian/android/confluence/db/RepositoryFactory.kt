/*
 * Gives callers a single place to get each repository, with one accessor per data area.
 */
package com.atlassian.android.confluence.db

import com.atlassian.android.confluence.db.repository.AccountRepository
import com.atlassian.android.confluence.db.repository.CommentsRepository
import com.atlassian.android.confluence.db.repository.ContentRepository
import com.atlassian.android.confluence.db.repository.DraftMetadataRepository
import com.atlassian.android.confluence.db.repository.DraftsRepository
import com.atlassian.android.confluence.db.repository.ListMetadataRepository
import com.atlassian.android.confluence.db.repository.NotificationRepository
import com.atlassian.android.confluence.db.repository.PushRegistrationRepository
import com.atlassian.android.confluence.db.repository.TreePageRepository
import com.atlassian.android.confluence.db.repository.TreeSpaceRepository

/**
 * Most of the returned repositories scope their data to a user given through setUser, so that user
 * must be set before reading. The account and push registration repositories take no user.
 */
interface RepositoryFactory {
    fun accounts(): AccountRepository
    fun content(): ContentRepository
    fun comments(): CommentsRepository
    fun notifications(): NotificationRepository
    fun draftMetadata(): DraftMetadataRepository
    fun drafts(): DraftsRepository
    fun pushRegistration(): PushRegistrationRepository
    fun treePage(): TreePageRepository
    fun treeSpace(): TreeSpaceRepository
    fun listMetadata(): ListMetadataRepository
}
