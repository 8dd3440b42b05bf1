/*
 * Holds a static setter for each @Inject field of ViewPagePresenter, and each setter writes its
 * value straight into the matching field. Those fields have no access modifier, so it is sharing
 * the presenter's package that makes these writes compile. The setters keep no state and can be
 * called in any order. None of them checks its argument, so passing null leaves that field null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.common.attachments.data.AttachmentRepository;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewDetachNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.server.common.SessionCookieStore;

/**
 * Final, and every method is static, so callers use it through the class name rather than through
 * instances.
 */
public final class ViewPagePresenter_MembersInjector {
    /**
     * contentProvider backs the body, metadata and draft loads, so it has to be set before the
     * presenter's onViewCreated runs.
     */
    public static void injectContentProvider(ViewPagePresenter instance, ContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectCommentProvider(ViewPagePresenter instance, CommentProvider commentProvider) {
        instance.commentProvider = commentProvider;
    }

    public static void injectLoadingStateStore(ViewPagePresenter instance, LoadingStateStore loadingStateStore) {
        instance.loadingStateStore = loadingStateStore;
    }

    /**
     * The presenter's constructor calls setInitialValue on this field, so it must be assigned
     * before that constructor line executes.
     */
    public static void injectMetadataStore(ViewPagePresenter instance, MetadataStore metadataStore) {
        instance.metadataStore = metadataStore;
    }

    public static void injectBodyStore(ViewPagePresenter instance, BodyStore bodyStore) {
        instance.bodyStore = bodyStore;
    }

    public static void injectCommentStore(ViewPagePresenter instance, CommentStore commentStore) {
        instance.commentStore = commentStore;
    }

    /**
     * requestFactory produces the page id lookup, which is the first step of every page load.
     */
    public static void injectRequestFactory(ViewPagePresenter instance, ViewPageRequestFactory requestFactory) {
        instance.requestFactory = requestFactory;
    }

    public static void injectCommentScrollHelper(ViewPagePresenter instance,
            CommentScrollHelper commentScrollHelper) {
        instance.commentScrollHelper = commentScrollHelper;
    }

    public static void injectViewCreationNotifier(ViewPagePresenter instance,
            ViewCreationNotifier viewCreationNotifier) {
        instance.viewCreationNotifier = viewCreationNotifier;
    }

    public static void injectViewDetachNotifier(ViewPagePresenter instance,
            ViewDetachNotifier viewDetachNotifier) {
        instance.viewDetachNotifier = viewDetachNotifier;
    }

    public static void injectDraftDeletionHelper(ViewPagePresenter instance,
            DraftDeletionHelper draftDeletionHelper) {
        instance.draftDeletionHelper = draftDeletionHelper;
    }

    public static void injectSessionCookieStore(ViewPagePresenter instance,
            SessionCookieStore sessionCookieStore) {
        instance.sessionCookieStore = sessionCookieStore;
    }

    /**
     * attachmentRepository serves both the attachment download and its progress stream, and it is
     * called even when cancelling with no download active.
     */
    public static void injectAttachmentRepository(ViewPagePresenter instance,
            AttachmentRepository attachmentRepository) {
        instance.attachmentRepository = attachmentRepository;
    }
}
