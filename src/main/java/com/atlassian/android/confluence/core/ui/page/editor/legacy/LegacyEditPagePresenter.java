/*
 * Runs the legacy page editor: it gets a draft, keeps the current copy in draftPage, saves it
 * locally as the user edits, and publishes it. onViewCreated either reloads a stored draft by id
 * through refreshContentFromCache or builds one through executeEditPageRequest. After that, the
 * view's title and body streams update draftPage at once and save it after five seconds without
 * typing. Publishing goes through EditPageStore: requestPublish or confirmCreateRequest flags the
 * request, the stream subscribed in observeEditPageModel sees the flag, and performPublish picks
 * the create or edit call. isClosed, set on close or on a successful publish, stops any pending
 * debounced save.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.errors.exception.PublishContentConflictError;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftBuilder;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.BasePresenterSingleSubscriber;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageModel;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore;
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageComponent;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class LegacyEditPagePresenter extends BaseAuthenticatedPresenter<LegacyEditPageContract.IPageEditView>
        implements LegacyEditPageContract.IPageEditPresenter {

    /**
     * Log tag for the Sawyer calls in this class.
     */
    private static final String TAG = LegacyEditPagePresenter.class.getSimpleName();
    /**
     * Bundle key under which saveState writes the current draft id and restoreState reads it back.
     */
    private static final String DRAFT_ID_EXTRA = "EditPagePresenter.DRAFT_ID_EXTRA";

    /**
     * These package-visible fields are filled by component.inject(this) in injectDependencies, so
     * they are usable only after injection has run.
     */
    @Inject ContentProvider contentProvider;
    @Inject EditPageRequestFactory editPageRequestFactory;
    @Inject DraftDeletionHelper draftDeletionHelper;
    @Inject EditPageStore editPageStore;
    @Inject EditPageAnalytics editPageAnalytics;

    /**
     * Set once in the constructor; its draft id, draft type, content id and restriction flags
     * decide how the first draft is obtained.
     */
    private EditPageRequest request;
    /**
     * Null until a load finishes, so most methods check it first; edits replace it with a new
     * DraftBuilder result instead of changing it in place.
     */
    private DraftPage draftPage;
    /**
     * Checked by the debounced title and body saves so that a save queued before close or publish
     * does not store the draft again.
     */
    private boolean isClosed = false;
    /**
     * Not saved in the bundle, so after a restore the view gets the value this presenter still
     * holds, which is KEYBOARD_SELECTED for a new instance.
     */
    private EditorKeyboardState keyboardState = EditorKeyboardState.KEYBOARD_SELECTED;
    private EditPageComponent component;
    /**
     * Both start unsubscribed so the first unsubscribe() is a no-op; each is replaced rather than
     * added to the detach composite, so starting a new load or store observation cancels the
     * previous one.
     */
    private Subscription refreshSubscription = Subscriptions.unsubscribed();
    private Subscription editPageUploadSubscription = Subscriptions.unsubscribed();

    /**
     * Fails fast through checkNotNull when request is null, because every loading path reads it.
     */
    public LegacyEditPagePresenter(AccountComponent accountComponent, EditPageModule presenterModule, EditPageRequest request) {
        super(accountComponent, presenterModule);
        checkNotNull(request, "EditPagePresenter::<init> request cannot be null");

        this.request = request;
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... presenterModules) {
        checkNotNull(accountComponent, "ViewPagePresenter::injectDependencies() accountComponent cannot be null");
        checkNotNull(presenterModules, "ViewPagePresenter::injectDependencies() presenterModules cannot be null");

        // Assumes the first module is an EditPageModule; initWith(this) binds it to this presenter
        // before the component is built from it.
        component = accountComponent.create(((EditPageModule) presenterModules[0]).initWith(this));
        component.inject(this);
    }

    @Override
    public void saveState(Bundle outState) {
        // Only the draft id goes into the bundle; the draft's content is already in the local
        // store through saveDraftToDb and the debounced saves.
        super.saveState(outState);

        if (draftPage != null) {
            outState.putString(DRAFT_ID_EXTRA, draftPage.getId());
        }
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);

        // If no draft had loaded when state was saved, the key is absent and nothing is reloaded.
        String draftId = state.getString(DRAFT_ID_EXTRA);

        if (draftId != null) {
            refreshContentFromCache(draftId);
        }
        // Shows the keyboard state again, since the recreated view does not have it.
        ifViewAttached((view) -> view.showKeyboardState(keyboardState));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        Sawyer.safe.v(TAG, "detachView retainInstance: [%1b]", retainInstance);

        // With a retained instance the load and the store observation keep running for the next
        // view; otherwise both are cancelled here.
        if (!retainInstance) {
            refreshSubscription.unsubscribe();
            editPageUploadSubscription.unsubscribe();
        }
    }

    @Override
    public void keyboardStateChanged(@NonNull EditorKeyboardState state) {
        // After the null check the state is stored for keyboardFormatState, shown at once, and
        // reported to analytics.
        checkNotNull(state, "EditPagePresenter::keyboardStateChanged() state cannot be null");

        keyboardState = state;
        getView().showKeyboardState(state);
        trackEditorKeyboardState(state);
    }

    private void trackEditorKeyboardState(@NonNull EditorKeyboardState state) {
        checkNotNull(state, "EditPagePresenter::trackEditorKeyboardState() state cannot be null");

        // Only the three listed states are tracked; any other value falls through to default and
        // sends nothing.
        switch (state) {
            case KEYBOARD_SELECTED:
                editPageAnalytics.trackEditorKeyboard();
                break;
            case LIST_SELECTED:
                editPageAnalytics.trackEditorList();
                break;
            case STYLING_SELECTED:
                editPageAnalytics.trackEditorStyling();
                break;
            default:
                break;
        }
    }

    @Override
    public EditorKeyboardState keyboardFormatState() {
        return keyboardState;
    }

    @Override
    public void updatePageContent(@NonNull String title, String body) {
        checkNotNull(title, "title cannot be null");

        // Calls made before a draft has loaded are ignored. Otherwise title and body are replaced,
        // with body allowed to be null, and the draft is saved right away without the five-second
        // debounce.
        if (draftPage != null) {
            draftPage = new DraftBuilder(draftPage).withTitle(title)
                                                   .withBody(body)
                                                   .build();

            saveDraftToDb();
        }
    }

    @Override
    public void onViewCreated(boolean retainedState) {
        // Loading happens only when retainedState is false. It uses the local copy if the
        // request names a draft id, otherwise it builds a new draft over the network.
        if (!retainedState) {
            if (request.getDraftId() != null) {
                refreshContentFromCache(request.getDraftId());
            } else {
                executeEditPageRequest();
            }
        }

        // Runs on every view creation, whether or not state was retained; the view streams and the
        // store stream are then subscribed again.
        editPageStore.onPrepare();
        observeTitleAndBodyChanges();
        observeEditPageModel();
    }

    @Override
    public void onConfigChange() {
        // Sets the publish button from the current draft and subscribes to the view's title and
        // body streams again.
        enablePublishIfRequired();
        observeTitleAndBodyChanges();
    }

    @Override
    public void reloadDraftPage() {
        // Replaces the in-memory draft with the stored copy of the same id, so edits that were not
        // yet stored are lost.
        if (draftPage != null) {
            refreshContentFromCache(draftPage.getId());
        }
    }

    private void observeEditPageModel() {
        // Cancels any earlier store subscription so that only one publish listener exists.
        editPageUploadSubscription.unsubscribe();
        editPageUploadSubscription = editPageStore.stream()
                                           .compose(applySchedulers())
                                           .doOnNext(it -> {
                                               // Each store emission first saves the current draft,
                                               // and only then is onNext checked for a publish
                                               // request.
                                               if (draftPage != null) {
                                                   saveDraftToDb();
                                               }
                                           })
                                           .subscribe(new BaseSubscriber<EditPageModel>() {
                                               @Override
                                               public void onNext(EditPageModel editPageModel) {
                                                   Sawyer.unsafe.v(TAG, "EditPageStore::onNext [%1s]", editPageModel);

                                                   // Publishing starts only while a view is attached;
                                                   // an emission with the publish flag while detached
                                                   // does not publish.
                                                   if (isViewAttached() && editPageModel.isPublishRequested()) {
                                                       getView().showLoading();
                                                       getView().showPublishing();

                                                       performPublish();
                                                   }
                                               }
                                           });
    }

    private void performPublish() {
        // A draft made by the create path goes to publishCreate; any other draft goes to
        // publishEdit.
        if (draftPage.isCreate()) {
            publishCreate();
        } else {
            publishEdit();
        }
    }

    private void observeTitleAndBodyChanges() {
        // Title pipeline: the first filter drops emissions before a draft loads and emissions
        // equal to the current title, such as the echo of renderDraft. Typing "A" then "Ab" within
        // five seconds sets the title to "Ab" at once and stores once, five seconds after "Ab".
        getOnDetachCompositeSubscription().add(getView().observerTitleChanges()
                                                       .filter(charSequence -> draftPage != null && !charSequence.toString()
                                                                                                                 .equals(draftPage
                                                                                                                         .getTitle()))
                                                       .doOnNext(charSequence -> {
                                                           // The title is updated before the debounce, so the
                                                           // publish button follows every keystroke.
                                                           draftPage = new DraftBuilder(draftPage).withTitle(charSequence.toString())
                                                                                                  .build();
                                                           enablePublishIfRequired();
                                                       })
                                                       .debounce(5, TimeUnit.SECONDS)
                                                       .filter(charSequence -> !isClosed && charSequence.toString()
                                                                                                        .equals(draftPage.getTitle()))
                                                       .flatMap(charSequence -> contentProvider.storeDraftCreatePage(draftPage)
                                                                                               .toObservable())
                                                       .subscribe(new BaseSubscriber<DraftPage>() {
                                                           @Override
                                                           public void onNext(DraftPage draftPage) {
                                                               Sawyer.unsafe.d(TAG, "draft title changed %s", draftPage.getTitle());
                                                           }
                                                       }));

        // Body pipeline. Like the title, it drops emissions before the draft loads. Unlike the
        // title, it marks the draft dirty. It saves after 5 s without typing, unless the editor
        // has been closed.
        getOnDetachCompositeSubscription().add(getView().observerBodyChanges()
                                                       .filter(charSequence -> draftPage != null && !charSequence.toString()
                                                                                            .equals(draftPage.getBody()))
                                                       .doOnNext(charSequence -> {
                                                           draftPage = new DraftBuilder(draftPage).withBody(charSequence.toString())
                                                                                                  .withDirty(true)
                                                                                                  .build();
                                                           enablePublishIfRequired();
                                                       })
                                                       .debounce(5, TimeUnit.SECONDS)
                                                       .filter(charSequence -> !isClosed)
                                                       .flatMap(charSequence -> contentProvider.storeDraftCreatePage(draftPage)
                                                                                               .toObservable())
                                                       .subscribe(new BaseSubscriber<DraftPage>() {
                                                           @Override
                                                           public void onNext(DraftPage draftPage) {
                                                               Sawyer.unsafe.v(TAG, "draft body changed %s", draftPage.getBody());
                                                           }
                                                       }));
    }

    private void enablePublishIfRequired() {
        if (isViewAttached()) {
            // The button is enabled only for a loaded, dirty draft with a non-empty title; for
            // example, a dirty body with title "" keeps it disabled.
            if (draftPage == null || !draftPage.isDirty() || TextUtils.isEmpty(draftPage.getTitle())) {
                getView().disablePublishButton();
            } else {
                getView().enablePublishButton();
            }
        }
    }

    @Override
    public void onCloseRequested() {
        if (isViewAttached()) {
            // Closes without asking when there is nothing worth keeping: no draft, no unsaved
            // change, or an empty draft. Otherwise the view asks, and confirming leads to
            // onCloseConfirmed.
            if (draftPage == null || !draftPage.isDirty() || draftPage.isEmpty()) {
                onCloseConfirmed();
            } else {
                getView().showDiscardConfirmation();
            }
        }
    }

    @Override
    public void onCloseConfirmed() {
        // Set before discarding, so debounced saves still pending see the editor as closed and
        // skip storing.
        isClosed = true;

        if (draftPage != null) {
            // The draft is handed to the deletion helper only when one was loaded; the view is
            // closed either way.
            draftDeletionHelper.discardDraft(draftPage);
        }

        if (isViewAttached()) {
            getView().close();
        }
    }

    @Override
    public void onTitleFocused() {
        // Analytics are split by create and edit drafts, and nothing is sent before a draft loads.
        if (draftPage != null) {
            if (draftPage.isCreate()) {
                editPageAnalytics.trackEditorTitleFocusCreate();
            } else {
                editPageAnalytics.trackEditorTitleFocusEdit();
            }
        }
    }

    @Override
    public void onBodyFocused() {
        if (draftPage != null) {
            if (draftPage.isCreate()) {
                editPageAnalytics.trackEditorFocusCreate();
            } else {
                editPageAnalytics.trackEditorFocusEdit();
            }
        }
    }

    @Override
    public void executeEditPageRequest() {

        // The loading indicator is shown only when a view is attached; the request runs either
        // way.
        if (isViewAttached()) {
            getView().showLoading();
        }
        Single<DraftPage> draftPageRequest;

        // Edit path: fetches the page's edit body and wraps it in a local EDIT draft. The
        // metadata's homepage id is null when the space has no homepage.
        if (DraftPage.DraftType.EDIT.equals(request.getDraftType())) {
            // The restriction flags from the request must be present for an edit, because they go
            // into the metadata.
            checkNotNull(request.getCanEditRestrictions(), "request.getCanEditRestrictions() cannot be NULL");
            draftPageRequest = contentProvider.getContentEditBody(request.getContentId())
                                              .map(editPage -> {
                                                  DraftMetadata metadata = new DraftMetadata(editPage.getSpace(),
                                                          editPage.getSpace().getHomepage() == null
                                                          ? null
                                                          : editPage.getSpace().getHomepage().getId(), request.getContext(), null,
                                                          editPage.getParentId(), editPage.getParentTitle(),
                                                          request.getCanEditRestrictions(), DateTime.now());

                                                  return new DraftBuilder("1", DraftPage.DraftType.EDIT, ContentType.PAGE).with(editPage).withDraftMetadata(metadata).build();
                                              });
        } else {
            // Create path: builds draft metadata, makes a default draft, publishes it to the
            // server as a draft, and combines the server result with the local draft through
            // DraftPage::from.
            draftPageRequest = editPageRequestFactory.getDraftMetadataRequest(request)
                                                     .map(draftMetadata -> new DraftBuilder().withDraftDefaults()
                                                                                             .withDraftMetadata(draftMetadata)
                                                                                             .build())
                                                     .flatMap(draftPage -> Single.zip(contentProvider.publishPageAsDraft(draftPage),
                                                             Single.just(draftPage), DraftPage::from));
        }

        // Both paths store the result locally. doOnSuccess assigns the field even if no view is
        // attached, so a later view can still render it.
        getOnDetachCompositeSubscription().add(draftPageRequest.flatMap(contentProvider::storeDraftCreatePage)
                                                               .doOnSuccess(draftPage -> this.draftPage = draftPage)
                                                               .compose(applySingleSchedulers())
                                                               .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this,
                                                                       3, errorTranslator) {
                                                                   @Override
                                                                   public void onSuccess(DraftPage storedPage) {
                                                                       if (isViewAttached()) {
                                                                           // Renders the field that doOnSuccess just set, which
                                                                           // is the same stored draft as storedPage.
                                                                           getView().renderDraft(draftPage);
                                                                           getView().hideLoading();
                                                                           getView().focusTitleField();
                                                                       }
                                                                   }
                                                               }));
    }

    private void publishEdit() {
        // Publishes the edited draft against its existing content id.
        getOnDetachCompositeSubscription().add(contentProvider.publishEdit(draftPage.getContentId(), draftPage)
                                                              .compose(applySingleSchedulers())
                                                              .subscribe(new BasePresenterSingleSubscriber<VanillaContent>(this,
                                                                      4, errorTranslator) {
                                                                  @Override
                                                                  public void onSuccess(VanillaContent newContent) {
                                                                      // On success the editor counts as closed, so pending
                                                                      // debounced saves skip, and the local draft copy is
                                                                      // deleted.
                                                                      isClosed = true;

                                                                      draftDeletionHelper.deleteLocalDraft(draftPage);

                                                                      editPageAnalytics.trackPublishEdit(draftPage);

                                                                      if (isViewAttached()) {
                                                                          // The view gets the edited page's content id and
                                                                          // title.
                                                                          getView().onPageEdited(draftPage.getContentId(), draftPage.getTitle());
                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onError(Throwable throwable) {
                                                                      super.onError(throwable);
                                                                      // On failure the draft's body is pushed back into
                                                                      // the editor after the base handler runs.
                                                                      ifViewAttached((view) -> view.updateBody(draftPage.getBody()));

                                                                      // The error is translated again with the same value
                                                                      // 4 that the subscriber was built with; only a
                                                                      // publish conflict is reported to analytics.
                                                                      if (errorTranslator.translate(throwable, 4)
                                                                              instanceof PublishContentConflictError) {
                                                                          editPageAnalytics.trackEditorConflicts();
                                                                      }
                                                                  }
                                                              }));
    }

    private void publishCreate() {
        // Publishes the stored create draft as a new page.
        getOnDetachCompositeSubscription().add(contentProvider.publishExistingDraft(draftPage)
                                                              .compose(applySingleSchedulers())
                                                              .subscribe(new BasePresenterSingleSubscriber<VanillaContent>(this,
                                                                      4, errorTranslator) {
                                                                  @Override
                                                                  public void onSuccess(VanillaContent content) {
                                                                      isClosed = true;

                                                                      draftDeletionHelper.deleteLocalDraft(draftPage);
                                                                      editPageAnalytics.trackPublishCreate(draftPage);

                                                                      if (isViewAttached()) {
                                                                          // On success the view gets the id, title, author and
                                                                          // space name from the server's returned content, not
                                                                          // from the local draft.
                                                                          getView().onPageCreated(content.getId(), content.getTitle(),
                                                                                  content.getAuthor(), content.getSpace()
                                                                                                              .getName());
                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onError(Throwable throwable) {
                                                                      super.onError(throwable);
                                                                      // On failure the body is restored and the loading
                                                                      // indicator hidden after the base handler has run.
                                                                      ifViewAttached((view) -> {
                                                                          view.updateBody(draftPage.getBody());
                                                                          view.hideLoading();
                                                                      });
                                                                  }
                                                              }));
    }

    @Override
    public void requestPublish() {
        // A whitespace-only title does nothing; for example "  " trims to "".
        if (draftPage.getTitle().trim().isEmpty()) {
            return;
        }
        // Edits publish at once; a new page first asks for confirmation naming the target space,
        // and confirming calls confirmCreateRequest.
        if (draftPage.isEdit()) {
            editPageStore.onPublishRequested();
        } else if (isViewAttached()) {
            getView().showCreateConfirmation(draftPage.getDraftMetadata().getSpace().getName());
        }
    }

    @Override
    public void confirmCreateRequest() {
        // Setting the publish flag in the store is what starts publishing, through the stream
        // observed in observeEditPageModel.
        editPageStore.onPublishRequested();
    }

    /**
     * Loads the locally stored draft with the given id and renders it.
     */
    private void refreshContentFromCache(String draftId) {
        // Cancels any earlier cache load so that only the latest draft id is rendered.
        refreshSubscription.unsubscribe();
        refreshSubscription = contentProvider.getDraftCreatePage(draftId)
                                             .compose(applySingleSchedulers())
                                             .doOnSuccess((draftPage) -> {
                                                 this.draftPage = draftPage;
                                                 // If the store still holds a publish request, for
                                                 // example after a restore, the publishing state is
                                                 // shown again.
                                                 if (editPageStore.get().isPublishRequested()) {
                                                     getView().showPublishing();
                                                 }
                                             })
                                             .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this, 2, errorTranslator) {
                                                 @Override
                                                 public void onSuccess(DraftPage draftPage) {
                                                     unsubscribe();
                                                     if (isViewAttached()) {
                                                         // Renders the field set in doOnSuccess, which is the
                                                         // draft just loaded.
                                                         getView().renderDraft(LegacyEditPagePresenter.this.draftPage);
                                                     }
                                                 }

                                                 @Override
                                                 public void onError(Throwable throwable) {
                                                     super.onError(throwable);
                                                     unsubscribe();
                                                 }
                                             });
    }

    @Override
    public Long getPageId() {
        // Requires a loaded draft; the value is the content id of the page being edited or
        // created.
        return draftPage.getContentId();
    }


    private void saveDraftToDb() {
        // Stores the current draft locally and only logs the outcome; nothing waits for it to
        // finish.
        getOnDetachCompositeSubscription().add(contentProvider.storeDraftCreatePage(draftPage)
                                                              .compose(applySingleSchedulers())
                                                              .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this, 1,
                                                                      errorTranslator) {
                                                                  @Override
                                                                  public void onSuccess(DraftPage draftPage) {
                                                                      Sawyer.safe.v(TAG, "Draft page saved successfully");
                                                                  }

                                                              }));
    }

    @Override
    public String getDraftId() {
        // Requires a loaded draft; the local draft id is the value saveState writes to the bundle.
        return draftPage.getId();
    }

    @Override
    public void storeCurrentDraft(@NonNull Function1<? super String, Unit> onDraftStoredCallback) {
        // With no draft loaded the callback is never invoked.
        if (draftPage == null) {
            return;
        }

        getOnDetachCompositeSubscription().add(contentProvider.storeDraftCreatePage(draftPage)
                                                              .compose(applySingleSchedulers())
                                                              .subscribe(new BasePresenterSingleSubscriber<DraftPage>(this, 1,
                                                                      errorTranslator) {
                                                                  @Override
                                                                  public void onSuccess(DraftPage draftPage) {
                                                                      // The callback receives the id of the draft returned
                                                                      // by the store, once storing succeeds.
                                                                      onDraftStoredCallback.invoke(draftPage.getId());
                                                                  }
                                                              }));
    }
}
