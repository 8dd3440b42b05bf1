/*
 * Loads or creates a DraftPage for the page editor and keeps it in draftPage as the one working
 * copy of the editor's title and body, saving it locally through
 * contentProvider.storeDraftCreatePage as the view reports edits. requestDraft picks where the
 * draft comes from: an id saved in the bundle, request.draftId, or a fresh executeEditPageRequest.
 * Publishing takes two steps: requestPublish or confirmCreateRequest marks the publish in
 * editPageStore, and observeEditPageModel reacts to the store's stream by saving the draft and,
 * while a view is attached, calling performPublish. injectDependencies has to run first, since
 * every injected lateinit field is read by the other methods.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.atlassian.android.confluence.core.errors.exception.PublishContentConflictError
import com.atlassian.android.confluence.core.model.model.content.ContentType
import com.atlassian.android.confluence.core.model.model.content.draft.DraftBuilder
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider
import com.atlassian.android.confluence.core.module.AccountComponent
import com.atlassian.android.confluence.core.module.DaggerModule
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState.KEYBOARD_SELECTED
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState.LIST_SELECTED
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState.STYLING_SELECTED
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageComponent
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.joda.time.DateTime

import rx.Subscription
import rx.subscriptions.Subscriptions

@Suppress("DEPRECATION")
class EditPagePresenter(
        component: AccountComponent,
        presenterModule: EditPageModule,
        private val request: EditPageRequest
) : BaseAuthenticatedPresenter<EditPageContract.View>(component, presenterModule), EditPageContract.Presenter {

    @Inject
    lateinit var contentProvider: ContentProvider

    @Inject
    lateinit var getEditorSettingsUseCase: GetEditorSettingsUseCase

    @Inject
    lateinit var draftDeletionHelper: DraftDeletionHelper

    @Inject
    lateinit var editPageRequestFactory: EditPageRequestFactory

    @Inject
    lateinit var editPageStore: EditPageStore

    @Inject
    lateinit var editPageAnalytics: EditPageAnalytics

    /**
     * Built in injectDependencies from the account component and the EditPageModule, then used to
     * inject this presenter.
     */
    private lateinit var component: EditPageComponent
    /**
     * Stays null until refreshContentFromCache or executeEditPageRequest succeeds; most methods
     * return early while it is null, but getPageId and getDraftId use !! and throw.
     */
    private var draftPage: DraftPage? = null
    /**
     * Starts as an already-unsubscribed subscription, so the unsubscribe calls before the first
     * real assignment do nothing.
     */
    private var refreshSubscription: Subscription = Subscriptions.unsubscribed()
    private var editPageUploadSubscription: Subscription = Subscriptions.unsubscribed()
    /**
     * Set once the draft is published or the close is confirmed; the debounced autosave pipelines
     * check it so that a save still pending does not store the draft again.
     */
    private var isClosed = false
    /**
     * Remembered so keyboardFormatState can report it and requestDraft can show it again when the
     * view is rebuilt from a bundle.
     */
    private var keyboardState = KEYBOARD_SELECTED

    override fun keyboardFormatState() = keyboardState

    /**
     * The first module must be an EditPageModule: an empty array throws an index error and any
     * other module type throws ClassCastException.
     */
    override fun injectDependencies(accountComponent: AccountComponent, vararg daggerModules: DaggerModule) {
        (daggerModules[0] as EditPageModule).initWith(this).let {
            component = accountComponent.create(it)
        }

        component.inject(this)
    }

    /**
     * Only the draft id is saved; requestDraft reloads the full draft from the local cache using
     * this key.
     */
    override fun saveState(out: Bundle) {
        super.saveState(out)
        draftPage?.let {
            out.putString(DRAFT_ID_EXTRA, it.id)
        }
    }

    /**
     * The store is prepared before its stream is observed.
     */
    override fun onViewCreated(afterNotBeingRetained: Boolean) {
        editPageStore.onPrepare()

        observeEditPageModel()
    }

    /**
     * The title and body observers read the view's own streams, so they are set up again on each
     * attach.
     */
    override fun attachView(view: EditPageContract.View) {
        super.attachView(view)
        observeTitleAndBodyChanges()
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // When the instance is retained, loading and publish observation keep running while the
        // view is swapped.
        if (!retainInstance) {
            refreshSubscription.unsubscribe()
            editPageUploadSubscription.unsubscribe()
        }
    }

    private fun observeEditPageModel() {
        // Drops any earlier subscription, so repeated onViewCreated calls do not leave several
        // subscribers that would each publish.
        editPageUploadSubscription.unsubscribe()
        editPageUploadSubscription = editPageStore.stream()
                .compose(applySchedulers())
                .doOnNext {
                    // Runs for every model emission before the view check, so the draft is saved
                    // even when no view is attached; publishing only starts when one is.
                    saveDraftToDb()
                }
                .subscribe(
                        { model ->
                            ifViewAttached {

                                if (model.isPublishRequested()) {
                                    it.showLoading()
                                    it.showPublishing()
                                    performPublish()
                                }
                            }
                        }, { })
    }

    /**
     * The choice depends on the draft: isCreate publishes a new page, anything else publishes an
     * edit of existing content.
     */
    private fun performPublish() {
        draftPage?.let {
            if (it.isCreate()) {
                publishCreate()
            } else {
                publishEdit()
            }
        }
    }

    private fun publishCreate() {

        // The callbacks use this snapshot, so they report and delete the draft as it was when
        // publishing began, not later edits.
        val currentDraft = draftPage ?: return

        onDetachCompositeSubscription.add(contentProvider.publishExistingDraft(currentDraft)
                .compose(applySingleSchedulers())
                .subscribe({ contentCreatedResponse ->

                    isClosed = true

                    // isClosed is set before this so pending autosaves do not bring back the local
                    // draft that is being deleted.
                    draftDeletionHelper.deleteLocalDraft(currentDraft)
                    editPageAnalytics.trackPublishCreate(currentDraft)

                    ifViewAttached {
                        it.onPageCreated(contentCreatedResponse.id.toLong(), contentCreatedResponse.title, contentCreatedResponse.author, contentCreatedResponse.space!!.name)
                    }
                }, {
                    // On failure the view gets the body it was publishing and loading is hidden,
                    // so editing can go on.
                    handleError(it, 4)
                    ifViewAttached {
                        it.updateBody(currentDraft.body)
                        it.hideLoading()
                    }
                }))
    }

    private fun publishEdit() {

        val currentDraft = draftPage ?: return

        onDetachCompositeSubscription.add(contentProvider.publishEdit(currentDraft.contentId, currentDraft)
                .compose(applySingleSchedulers())
                .subscribe({

                    isClosed = true

                    draftDeletionHelper.deleteLocalDraft(currentDraft)
                    editPageAnalytics.trackPublishEdit(currentDraft)

                    ifViewAttached { view ->
                        view.onPageEdited(currentDraft.contentId.toLong(), currentDraft.title)
                    }
                }) {
                    // Reports the error, then puts the published body back into the view.
                    handleError(it, 4)
                    ifViewAttached {
                        it.updateBody(currentDraft.body)
                    }

                    // The same throwable is translated again with the same code so that conflict
                    // analytics are tracked only for a PublishContentConflictError.
                    if (errorTranslator.translate(it, 4) is PublishContentConflictError) {
                        editPageAnalytics.trackEditorConflicts()
                    }
                })
    }

    private fun observeTitleAndBodyChanges() {
        observeTitleChanges()
        observeBodyChanges()
    }

    /**
     * The first filter drops text equal to the current title, and drops everything while draftPage
     * is null. The draft is updated at once, and the store waits for 5 seconds of quiet. For
     * example, typing "A" then "Ab" within 5 seconds stores only once, with "Ab", and only if the
     * editor is not closed and the title still matches.
     */
    private fun observeTitleChanges() {

        ifViewAttached {
            onDetachCompositeSubscription.add(it.observerTitleChanges()
                    .filter { text -> draftPage?.let { text.toString() != it.title } ?: false }
                    .doOnNext {
                        draftPage = DraftBuilder(draftPage)
                                .withTitle(it.toString())
                                .build()
                        enablePublishIfRequired()
                    }
                    .debounce(5, TimeUnit.SECONDS)
                    .filter { text -> !isClosed && text.toString() == draftPage?.let { it.title } }
                    .flatMap { contentProvider.storeDraftCreatePage(draftPage!!).toObservable() }
                    .subscribe({ }, {}))
        }
    }

    /**
     * Works like the title pipeline, but a body change also marks the draft dirty, and after the
     * debounce only isClosed is checked.
     */
    private fun observeBodyChanges() {

        ifViewAttached {
            onDetachCompositeSubscription.add(it.observerBodyChanges()
                    .filter { text -> draftPage?.let { text.toString() != it.body } ?: false }
                    .doOnNext {
                        draftPage = DraftBuilder(draftPage)
                                .withBody(it.toString())
                                .withDirty(true)
                                .build()
                        enablePublishIfRequired()
                    }
                    .debounce(5, TimeUnit.SECONDS)
                    .filter { !isClosed }
                    .flatMap { contentProvider.storeDraftCreatePage(draftPage!!).toObservable() }
                    .subscribe({ }, {}))

        }
    }

    /**
     * The button is enabled only when the draft is dirty and has a non-empty title. Title edits do
     * not call withDirty, so a title change alone enables it only if the body was already changed.
     */
    private fun enablePublishIfRequired() {

        ifViewAttached {

            val draft = draftPage
            if (draft != null && draft.isDirty() && !TextUtils.isEmpty(draft.title)) {
                it.enablePublishButton()
            } else {
                it.disablePublishButton()
            }
        }
    }

    /**
     * Settings load on the io scheduler and reach the view on the main thread; this chain is added
     * to the RxJava 2 disposable container, not the subscription one.
     */
    override fun requestTinyMceSettings(context: Context) {
        onDetachCompositeDisposable.add(getEditorSettingsUseCase.getSettings(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { settings ->
                            ifViewAttached { it.initializeEditor(settings) }
                        },
                        { throwable ->
                            handleError(throwable)
                        }
                ))
    }

    /**
     * The callback gets the id returned by the provider for the stored draft; nothing is stored
     * and the callback is never called while draftPage is null.
     */
    override fun storeCurrentDraft(onDraftStoredCallback: (id: String) -> Unit) {

        if (draftPage == null) {
            return
        }

        onDetachCompositeSubscription.add(contentProvider.storeDraftCreatePage(draftPage!!)
                .compose(applySingleSchedulers())
                .subscribe(
                        { onDraftStoredCallback.invoke(it.id) },
                        { throwable -> handleError(throwable, 1) }))
    }

    /**
     * Stores the state, shows it in the view and records the matching analytics event.
     */
    override fun keyboardStateChanged(state: EditorKeyboardState) {

        keyboardState = state
        ifViewAttached { it.showKeyboardState(state) }

        trackEditorKeyboardState(state)
    }

    private fun trackEditorKeyboardState(state: EditorKeyboardState) {
        when (state) {
            KEYBOARD_SELECTED -> editPageAnalytics.trackEditorKeyboard()
            STYLING_SELECTED -> editPageAnalytics.trackEditorStyling()
            LIST_SELECTED -> editPageAnalytics.trackEditorList()
            else -> Unit
        }
    }

    /**
     * The body Single is subscribed on the io scheduler, so draftPage is replaced from that
     * thread; title and body are applied together, and the result is then saved.
     */
    override fun updatePageContent(title: String, body: Single<String>) {

        if (draftPage == null) {
            return
        }

        onDetachCompositeDisposable.add(body.subscribeOn(Schedulers.io()).subscribe(
                {
                    draftPage = DraftBuilder(draftPage)
                            .withTitle(title)
                            .withBody(it)
                            .build()
                    saveDraftToDb()
                },
                {}))
    }

    /**
     * Stores whatever draft is current when called; success is ignored and failures go to
     * handleError.
     */
    private fun saveDraftToDb() {
        val currentDraft = draftPage ?: return
        onDetachCompositeSubscription.add(contentProvider.storeDraftCreatePage(currentDraft)
                .compose(applySingleSchedulers())
                .subscribe({ },
                        { handleError(it, 1) }))
    }

    /**
     * Asks before discarding only when the draft is dirty and not empty; otherwise it closes at
     * once. Nothing happens without an attached view.
     */
    override fun onCloseRequested() {
        ifViewAttached {
            val draft = draftPage
            if (draft != null && draft.isDirty() && !draft.isEmpty()) {
                it.showDiscardConfirmation()
                return@ifViewAttached
            }
            onCloseConfirmed()
        }
    }

    /**
     * isClosed goes first so that debounced autosaves stop before the draft is discarded and the
     * view is closed.
     */
    override fun onCloseConfirmed() {
        isClosed = true

        draftPage?.let {
            draftDeletionHelper.discardDraft(it)
        }
        ifViewAttached { it.close() }
    }

    override fun onTitleFocused() {
        draftPage?.let {
            if (it.isCreate()) {
                editPageAnalytics.trackEditorTitleFocusCreate()
            } else {
                editPageAnalytics.trackEditorTitleFocusEdit()
            }
        }
    }

    override fun onBodyFocused() {
        draftPage?.let {
            if (it.isCreate()) {
                editPageAnalytics.trackEditorFocusCreate()
            } else {
                editPageAnalytics.trackEditorFocusEdit()
            }
        }
    }

    /**
     * Loads the current draft again from the local cache by its id.
     */
    override fun reloadDraftPage() {
        draftPage?.let {
            refreshContentFromCache(it.id)
        }
    }

    /**
     * A bundle takes priority, and if it holds no draft id nothing is loaded. Without a bundle, a
     * known request.draftId is loaded from the cache, and otherwise a new draft is made from the
     * request.
     */
    override fun requestDraft(bundle: Bundle?) {
        if (bundle != null) {

            bundle.getString(DRAFT_ID_EXTRA)?.let {
                refreshContentFromCache(it)
            }
            ifViewAttached {
                it.showKeyboardState(keyboardState)
            }
        } else {
            if (request.draftId != null) {
                refreshContentFromCache(request.draftId!!)
            } else {
                executeEditPageRequest()
            }
        }
    }

    /**
     * Cancels any earlier load, so only the latest key sets draftPage. If the store already has a
     * publish requested, the view shows publishing before the draft is rendered.
     */
    private fun refreshContentFromCache(key: String) {
        refreshSubscription.unsubscribe()

        refreshSubscription = contentProvider.getDraftCreatePage(key).compose(applySingleSchedulers())
                .doOnSuccess {
                    draftPage = it

                    if (editPageStore.get().isPublishRequested()) {
                        ifViewAttached { it.showPublishing() }
                    }
                }
                .subscribe({ _ ->
                    ifViewAttached {
                        draftPage?.let { draftPage -> it.renderDraft(draftPage) }
                    }
                }, { throwable -> handleError(throwable, 2) })
    }

    /**
     * For EDIT, the existing content is fetched and wrapped as a draft. Otherwise a draft is built
     * from metadata and defaults, published to the server as a draft, and merged with the server's
     * response by DraftPage.from. Either way the draft that storeDraftCreatePage returns, not the
     * one built before it, becomes draftPage.
     */
    override fun executeEditPageRequest() {

        ifViewAttached { it.showLoading() }
        val executeRequest: rx.Single<DraftPage> = if (DraftPage.DraftType.EDIT == request.draftType) {
            getDraftForEditing()
        } else {
            editPageRequestFactory.getDraftMetadataRequest(request).map {
                DraftBuilder()
                        .withDraftDefaults()
                        .withDraftMetadata(it)
                        .build()
            }.flatMap {
                rx.Single.zip(
                        contentProvider.publishPageAsDraft(it),
                        rx.Single.just(it),
                        { contentCreated, draft ->
                            DraftPage.from(contentCreated, draft)
                        }
                )
            }
        }

        onDetachCompositeSubscription.add(executeRequest
                .flatMap { contentProvider.storeDraftCreatePage(it) }
                .doOnSuccess { newDraftPage -> draftPage = newDraftPage }
                .compose(applySingleSchedulers())
                .subscribe({ _ ->
                    ifViewAttached {
                        draftPage?.let { draftPage -> it.renderDraft(draftPage) }
                        it.hideLoading()
                        it.focusTitleField()
                    }
                },
                        { throwable -> handleError(throwable, 3) }
                ))
    }

    /**
     * Requires request.contentId for edit requests and throws if it is null. The draft always gets
     * id "1", the homepage id is null when the space has none, and a missing canEditRestrictions
     * counts as false.
     */
    private fun getDraftForEditing(): rx.Single<DraftPage> =
            contentProvider.getContentEditBody(request.contentId!!).map {
                DraftBuilder("1", DraftPage.DraftType.EDIT, ContentType.PAGE)
                        .with(it)
                        .withDraftMetadata(DraftMetadata(
                                it.space,
                                if (it.space.homepage == null) null else it.space.homepage!!.id,
                                request.context,
                                null,
                                it.parentId,
                                it.parentTitle,
                                request.canEditRestrictions ?: false,
                                DateTime.now()))
                        .build()
            }

    /**
     * Does nothing when no draft is loaded or the trimmed title is empty, so a title of only
     * spaces does not publish. Edits publish straight away; a create first asks for confirmation
     * naming the space when metadata exists, and this happens only while a view is attached.
     */
    override fun requestPublish() {

        val draft = draftPage ?: return

        if (draft.title.trim().isEmpty()) {
            return
        }

        if (draft.isEdit()) {
            editPageStore.onPublishRequested()
        } else {
            ifViewAttached { view ->
                if (draft.draftMetadata != null) {
                    view.showCreateConfirmation(draft.draftMetadata!!.space.name)
                } else {
                    confirmCreateRequest()
                }
            }
        }
    }

    /**
     * Only marks the publish in the store; the server call starts when observeEditPageModel gets
     * the store's next emission.
     */
    override fun confirmCreateRequest() {
        editPageStore.onPublishRequested()
    }

    /**
     * Throws if no draft has been loaded yet.
     */
    override fun getPageId() = draftPage!!.contentId

    override fun getDraftId() = draftPage!!.id

    companion object {

        /**
         * Bundle key under which saveState keeps the draft id for requestDraft.
         */
        const val DRAFT_ID_EXTRA = "EditPagePresenter.DRAFT_ID_EXTRA"
    }
}
