/*
 * Builds one Room-backed repository per data area from a single AppDatabase and hands out those
 * instances through the RepositoryFactory accessors. Every repository is created eagerly in the
 * property initializers, so each accessor returns the same object for the life of the factory
 * rather than a new one per call. Several repositories are built on others created here. Draft
 * metadata uses the content repository. Notifications and both tree repositories share the list
 * metadata repository.
 */
package com.atlassian.android.confluence.core.data

import android.content.Context
import com.atlassian.android.confluence.db.RepositoryFactory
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
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.room.account.RoomAccountRepository
import com.atlassian.android.confluence.db.room.comment.RoomCommentsRepository
import com.atlassian.android.confluence.db.room.content.RoomContentRepository
import com.atlassian.android.confluence.db.room.content.tree.RoomTreePageRepository
import com.atlassian.android.confluence.db.room.content.tree.RoomTreeSpaceRepository
import com.atlassian.android.confluence.db.room.draft.RoomDraftsRepository
import com.atlassian.android.confluence.db.room.draft.metadata.RoomDraftMetadataRepository
import com.atlassian.android.confluence.db.room.list.RoomListMetadataRepository
import com.atlassian.android.confluence.db.room.notifications.RoomNotificationRepository
import com.atlassian.android.confluence.db.room.push.RoomPushRegistrationRepository

/**
 * The context is used only to build the drafts repository; appDatabase supplies every DAO.
 */
class DefaultRepositoryFactory(context: Context, appDatabase: AppDatabase) : RepositoryFactory {
    private val accountRepository: AccountRepository = RoomAccountRepository(appDatabase.accountsDao())
    private val pushRegistrationRepository: PushRegistrationRepository = RoomPushRegistrationRepository(appDatabase.pushRegistrationDao())
    private val commentsRepository: CommentsRepository = RoomCommentsRepository(appDatabase.commentsDao())
    private val contentRepository: ContentRepository = RoomContentRepository(appDatabase.contentDao(), appDatabase.spaceDao())
    /**
     * Needs contentRepository to be initialized already, so it must stay declared after it,
     * because property initializers run top to bottom.
     */
    private val draftMetadataRepository: DraftMetadataRepository = RoomDraftMetadataRepository(appDatabase.draftMetadataDao(), contentRepository)
    /**
     * Unlike the others, it receives the whole AppDatabase alongside its DAO, plus the context.
     */
    private val draftsRepository: DraftsRepository = RoomDraftsRepository(context, appDatabase.draftsDao(), appDatabase)
    private val listMetadataRepository: ListMetadataRepository = RoomListMetadataRepository(appDatabase.listMetadataDao())
    /**
     * Notifications, tree pages and tree spaces all share the one listMetadataRepository instance,
     * so it must be declared before them.
     */
    private val notificationRepository: NotificationRepository = RoomNotificationRepository(appDatabase.notificationsDao(), listMetadataRepository)
    private val treePageRepository: TreePageRepository = RoomTreePageRepository(appDatabase.treePageDao(), listMetadataRepository)
    private val treeSpaceRepository: TreeSpaceRepository = RoomTreeSpaceRepository(appDatabase.treeSpaceDao(), listMetadataRepository)

    override fun accounts() = accountRepository

    override fun pushRegistration() = pushRegistrationRepository

    override fun comments() = commentsRepository

    override fun drafts() = draftsRepository

    override fun content() = contentRepository

    override fun draftMetadata() = draftMetadataRepository

    /**
     * The only accessor with an explicit return type; the others take their types from the
     * properties they return.
     */
    override fun listMetadata(): ListMetadataRepository = listMetadataRepository

    override fun notifications() = notificationRepository

    override fun treePage() = treePageRepository

    override fun treeSpace() = treeSpaceRepository
}
