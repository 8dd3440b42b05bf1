/*
 * Gathers the app's local storage repositories behind one object. The constructor takes each
 * repository from the supplied factory and builds one proto cache in the context's cache
 * directory, which the content body client then reads and writes through. Callers reach each store
 * through its accessor, switch the active user with updateClientsWithUser and wipe named stores
 * with clear. The content body client holds the same cache instance that receives setUser, so a
 * user switch also changes the user seen by content body reads and writes.
 */
package com.atlassian.android.confluence.db;

import android.content.Context;

import com.atlassian.android.confluence.db.content.DbContentBodyClient;
import com.atlassian.android.confluence.db.proto.DefaultProtoCache;
import com.atlassian.android.confluence.db.proto.ProtoCache;
import com.atlassian.android.confluence.db.repository.AccountRepository;
import com.atlassian.android.confluence.db.repository.CommentsRepository;
import com.atlassian.android.confluence.db.repository.ContentRepository;
import com.atlassian.android.confluence.db.repository.DraftMetadataRepository;
import com.atlassian.android.confluence.db.repository.DraftsRepository;
import com.atlassian.android.confluence.db.repository.ListMetadataRepository;
import com.atlassian.android.confluence.db.repository.NotificationRepository;
import com.atlassian.android.confluence.db.repository.PushRegistrationRepository;
import com.atlassian.android.confluence.db.repository.TreePageRepository;
import com.atlassian.android.confluence.db.repository.TreeSpaceRepository;

public class DbClient {

    private final ProtoCache protoCache;
    private final ContentRepository contentRepository;
    private final CommentsRepository commentRepository;
    private final NotificationRepository notificationRepository;
    private final DraftMetadataRepository draftMetadataRepository;
    private final PushRegistrationRepository pushRegistrationClient;
    private final DbContentBodyClient dbContentBodyClient;
    private final TreeSpaceRepository treeSpaceRepository;
    private final TreePageRepository treePageRepository;
    private final ListMetadataRepository listMetadataRepository;
    private final DraftsRepository draftRepository;
    private final AccountRepository accountRepository;
    private String currentUser;

    public DbClient(Context context, RepositoryFactory repositoryFactory) {
        this.protoCache = new DefaultProtoCache(context.getCacheDir(), 29);
        this.accountRepository = repositoryFactory.accounts();
        this.contentRepository = repositoryFactory.content();
        this.commentRepository = repositoryFactory.comments();
        this.pushRegistrationClient = repositoryFactory.pushRegistration();
        this.draftMetadataRepository = repositoryFactory.draftMetadata();
        this.listMetadataRepository = repositoryFactory.listMetadata();
        this.draftRepository = repositoryFactory.drafts();
        this.treeSpaceRepository = repositoryFactory.treeSpace();
        this.treePageRepository = repositoryFactory.treePage();
        this.notificationRepository = repositoryFactory.notifications();
        // Must come after protoCache is assigned, because built any earlier it would receive null
        // and fail its not-null check.
        this.dbContentBodyClient = new DbContentBodyClient(protoCache);
    }

    public ContentRepository content() {
        return contentRepository;
    }

    public CommentsRepository comments() {
        return commentRepository;
    }

    public NotificationRepository notifications() {
        return notificationRepository;
    }

    public DraftMetadataRepository draftMetadata() {
        return draftMetadataRepository;
    }

    public PushRegistrationRepository pushRegistrations() {
        return pushRegistrationClient;
    }

    public DbContentBodyClient contentBody() {
        return dbContentBodyClient;
    }

    public TreeSpaceRepository treeSpaces() {
        return treeSpaceRepository;
    }

    public TreePageRepository treePages() {
        return treePageRepository;
    }

    public DraftsRepository localDraft() {
        return draftRepository;
    }

    public AccountRepository accounts() {
        return accountRepository;
    }

    /**
     * Records the id for getCurrentUser and passes it to the content, comment, notification, draft
     * metadata, tree space, tree page, list metadata and draft repositories and to the proto
     * cache.
     */
    public void updateClientsWithUser(String uniqueUserId) {
        currentUser = uniqueUserId;
        contentRepository.setUser(uniqueUserId);
        commentRepository.setUser(uniqueUserId);
        notificationRepository.setUser(uniqueUserId);
        protoCache.setUser(uniqueUserId);
        draftMetadataRepository.setUser(uniqueUserId);
        treeSpaceRepository.setUser(uniqueUserId);
        treePageRepository.setUser(uniqueUserId);
        listMetadataRepository.setUser(uniqueUserId);
        draftRepository.setUser(uniqueUserId);
    }

    /**
     * Clear out any cached data maintained in local storage
     *
     * @param caches Which named caches stored on disk should be invalidated
     */
    public void clear(String[] caches) {
        // Identifiers are handled in array order, and an unknown one falls through to default and
        // is ignored, so ["comments", "foo"] clears only comments. A null array throws
        // NullPointerException, and so does a null element, from the string switch.
        for (String cacheIdentifier : caches) {
            switch(cacheIdentifier) {
                case "vanilla_content":
                    contentRepository.clearContent();
                    break;
                case "saved_content":
                    contentRepository.clearSaved();
                    break;
                case "comments":
                    // blockingAwait holds the calling thread until the comments Completable
                    // finishes and rethrows its error, so this branch must run on a thread that is
                    // allowed to block.
                    commentRepository.clear().blockingAwait();
                    break;
                case "notifications":
                    notificationRepository.clear();
                    break;
                default:
            }
        }
    }

    /**
     * @return the currently logged in user
     */
    public String getCurrentUser() {
        // Null until updateClientsWithUser has been called.
        return currentUser;
    }

}
