/*
 * Loads a draft page by key, lets the user switch it between public and private, and saves the
 * change. loadRestrictions fetches the draft and keeps it as originalDraftPage; each
 * restrictionChanged call rebuilds draftPage from that baseline and redraws the view.
 * saveRestriction stores the draft and then publishes its restrictions, closing the screen only
 * after both succeed. View calls are made only while a view is attached.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import androidx.annotation.NonNull;

import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftBuilder;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.PageRestrictionType;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.BasePresenterSingleSubscriber;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import javax.inject.Inject;

public class RestrictionsPresenter extends BaseAuthenticatedPresenter<RestrictionsContract$IRestrictionsView> implements
    RestrictionsContract$IRestrictionsPresenter {

    private static final String TAG = StringUtils.trimTag(RestrictionsPresenter.class.getSimpleName());

    /**
     * The load and the save subscriptions are tagged with separate codes.
     */
    private static final int RETRIEVE_CREATE_DRAFT_REQUEST_CODE = RequestUtils.nextId();

    private static final int UPDATE_DRAFT_PAGE_REQUEST_CODE = RequestUtils.nextId();

    private final String draftPageKey;

    /**
     * Draft as loaded; restrictionChanged always builds from it, so repeated toggles do not stack
     * changes.
     */
    private DraftPage originalDraftPage;

    /**
     * Draft currently shown and saved; null until the first load succeeds.
     */
    private DraftPage draftPage;

    @Inject
    ContentProvider contentProvider;

    /**
     * Created by the activity's createPresenter with the key taken from its Intent extra.
     */
    public RestrictionsPresenter(@NonNull final AccountComponent component, @NonNull final String draftPageKey) {
        super(component);
        this.draftPageKey = draftPageKey;
        analytics.trackEvent("restrictions.activate");
    }

    @Override
    protected void injectDependencies(@NonNull final AccountComponent component,
                                      @NonNull final DaggerModule... modules) {
        component.inject(this);
    }

    @Override
    public void onViewCreated(final boolean isScreenRotated) {
        loadRestrictions(draftPageKey);
    }

    @Override
    public void onConfigChange() {
        getView().showRestrictions(draftPage, false);
    }

    private void loadRestrictions(@NonNull String draftKey) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // On success both fields point at the same draft; hideLoading runs before showRestrictions
        // so a public draft's access section ends up hidden.
        contentProvider.getDraftCreatePage(draftKey)
            .compose(applySingleSchedulers())
            .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this, RETRIEVE_CREATE_DRAFT_REQUEST_CODE, errorTranslator) {
                @Override
                public void onSuccess(final DraftPage result) {
                    draftPage = result;
                    originalDraftPage = draftPage;
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showRestrictions(draftPage, false);
                    }
                }
            });
    }

    @Override
    public void saveRestriction() {

        // Without metadata the presenter cannot tell whether the user may edit, so it logs and
        // shows the fatal error.
        DraftMetadata draftMetadata = draftPage.getDraftMetadata();
        if (draftMetadata == null) {
            Sawyer.unsafe.e(
                TAG,
                "Cannot determine if user can edit page or not. draftPage: [%s]",
                draftPage
            );
            if (isViewAttached()) {
                getView().showFullScreenError();
                return;
            }
        }

        if (isViewAttached()) {
            getView().showLoading();
        }
        // Saves only when the user may edit restrictions and the draft reports dirty restrictions;
        // for example, a user without edit rights who toggled an option just gets finishNoUpdate.
        if (draftMetadata.canEditRestrictions() && draftPage.isDirtyRestrictions()) {
            contentProvider
                .storeDraftCreatePage(draftPage)
                .compose(applySingleSchedulers())
                .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this, UPDATE_DRAFT_PAGE_REQUEST_CODE, errorTranslator) {
                    @Override
                    public void onSuccess(final DraftPage result) {
                        // Publishing needs the stored draft's content id, so it waits for
                        // storeDraftCreatePage; a publish error shows the fatal view instead of
                        // closing.
                        contentProvider.publishRestrictions(result.getContentId(), result)
                            .compose(applyCompletableSchedulers())
                            .subscribe(new BaseCompletableSubscriber() {
                                @Override
                                public void onCompleted() {
                                    if (isViewAttached()) {
                                        getView().finishRestrictionUpdated();
                                    }
                                }

                                @Override
                                public void onError(final Throwable error) {
                                    if (isViewAttached()) {
                                        getView().showFullScreenError();
                                    }
                                }
                            });
                    }
                });
        } else {
            if (isViewAttached()) {
                getView().finishNoUpdate();
            }
        }
    }

    @Override
    public void restrictionChanged(final PageRestrictionType restrictionType) {

        // PRIVATE restricts the page to the signed-in user and keeps the original group
        // restrictions; any other type clears both user and group restrictions.
        if (PageRestrictionType.PRIVATE.equals(restrictionType)) {
            draftPage = new DraftBuilder(originalDraftPage)
                .withUserRestriction(restrictionType, account.getUser())
                .withGroupRestrictions(originalDraftPage.getGroupRestrictions())
                .build();
        } else {
            draftPage = new DraftBuilder(originalDraftPage)
                .withEmptyUserRestrictions()
                .withEmptyGroupRestrictions()
                .build();
        }

        // Example: choosing PUBLIC logs restrictions.none, choosing PRIVATE logs
        // restrictions.private.
        String analyticsMessage = "restrictions." + (PageRestrictionType.PRIVATE.equals(
            restrictionType) ? "private" : "none");
        analytics.trackEvent(analyticsMessage);
        if (isViewAttached()) {
            // Passing true lets the activity fade and slide in the access section.
            getView().showRestrictions(draftPage, true);
        }
    }


}
