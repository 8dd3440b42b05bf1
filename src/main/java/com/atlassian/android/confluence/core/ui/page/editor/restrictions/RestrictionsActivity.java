/*
 * Screen where the user chooses whether a draft page is public or private and sees who may read or
 * edit it. The draft key arrives in the launching Intent and is handed to RestrictionsPresenter,
 * which loads the draft and calls back into showLoading, hideLoading, showRestrictions and the
 * finish methods. Checking an option reports the choice to the presenter, which rebuilds the draft
 * and calls showRestrictions again; the done button asks the presenter to save. A failure,
 * including a draft without metadata, replaces the content with a fullscreen error view.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivityRestrictionsBinding;
import com.atlassian.android.confluence.core.errors.exception.UnmappedError;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage.PageRestrictionType;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.RestrictionItemView;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.android.processor.resolvers.Resolver;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class RestrictionsActivity
    extends BaseMvpActivity<RestrictionsContract$IRestrictionsView, RestrictionsContract$IRestrictionsPresenter, ActivityRestrictionsBinding>
    implements RestrictionsContract$IRestrictionsView {

    public static final String TAG = "RestrictionsActivity";

    /**
     * Extra key under which getIntent stores the draft key and createPresenter reads it back.
     */
    private static final String DRAFT_PAGE_EXTRA = ".DRAFT_PAGE_EXTRA";

    /**
     * Checked when the draft is private; its listener reports PRIVATE to the presenter.
     */
    private RestrictionItemView lockedRestrictionView;

    /**
     * Checked when the draft is public; its listener reports PUBLIC to the presenter.
     */
    private RestrictionItemView noRestrictionView;

    /**
     * Holds the user and group lists; hidden for public drafts and shown, with or without
     * animation, for private ones.
     */
    private View accessSection;

    private RecyclerView userRv;

    /**
     * The only adapter set on userRv; it wraps the four restriction adapters below.
     */
    private MultiAdapter adapter;

    private UserRestrictionsAdapter editUserAccessAdapter;

    private GroupRestrictionsAdapter editGroupAccessAdapter;

    /**
     * The read-only adapters are filled from the draft's read restrictions; only the private
     * branch of showRestrictions refreshes any of the four adapters.
     */
    private UserRestrictionsAdapter readonlyUserAccessAdapter;

    private GroupRestrictionsAdapter readonlyGroupAccessAdapter;

    /**
     * Shown together with disabledOverlayV when the user may not edit restrictions.
     */
    private View noPermissionLl;

    private View disabledOverlayV;

    private View restrictionsLl;

    private TextView doneTv;

    private ProgressBar loadingPb;

    private ViewGroup rootV;

    /**
     * Fatal error view; showFullscreenError binds it and makes it visible.
     */
    private EmptyStateView errorV;


    /**
     * Both arguments go through StateUtils.checkNotNull before the key is stored under
     * DRAFT_PAGE_EXTRA.
     */
    public static Intent getIntent(@NonNull final Context src, @NonNull final String draftPageKey) {
        StateUtils.checkNotNull(src, "RestrictionsActivity::getIntent() src cannot be null");
        StateUtils.checkNotNull(draftPageKey, "RestrictionsActivity::getIntent() key cannot be null");

        return new Intent(src, RestrictionsActivity.class)
            .putExtra(DRAFT_PAGE_EXTRA, draftPageKey);
    }

    @Override
    protected ActivityRestrictionsBinding getViewBinding() {
        return ActivityRestrictionsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void bindViews() {
        titleTb = this.binding.titleTb;
        contentV = this.binding.getRoot();
        rootV = this.binding.rootV;
        lockedRestrictionView = this.binding.privateRestriction;
        noRestrictionView = this.binding.noRestriction;
        accessSection = this.binding.accessLl;
        userRv = this.binding.userRv;
        noPermissionLl = this.binding.noPermissionLl;
        restrictionsLl = this.binding.restrictionsLl;
        disabledOverlayV = this.binding.disabledOverlayV;
        doneTv = this.binding.doneTv;
        loadingPb = this.binding.loadingPb;
        errorV = this.binding.errorV;

        this.binding.doneTv.setOnClickListener(view -> getPresenter().saveRestriction());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Views must be bound by the time super.onCreate returns, since listeners are attached to
        // the option views right after.
        super.onCreate(savedInstanceState);
        // Only a change to checked is forwarded, so each switch reports just the newly chosen
        // type.
        noRestrictionView.setOnCheckedChangeListener(
            (compoundButton, value) -> {
                if (value) {
                    getPresenter().restrictionChanged(PageRestrictionType.PUBLIC);
                }
            });

        lockedRestrictionView.setOnCheckedChangeListener(
            (compoundButton, value) -> {
                if (value) {
                    getPresenter().restrictionChanged(PageRestrictionType.PRIVATE);
                }
            });

        editUserAccessAdapter = new UserRestrictionsAdapter();
        editGroupAccessAdapter = new GroupRestrictionsAdapter();
        readonlyUserAccessAdapter = new UserRestrictionsAdapter();
        readonlyGroupAccessAdapter = new GroupRestrictionsAdapter();

        // The four adapters go to one MultiAdapter in this order: editable users, editable groups,
        // read-only users, read-only groups.
        adapter = new MultiAdapter(
            editUserAccessAdapter,
            editGroupAccessAdapter,
            readonlyUserAccessAdapter,
            readonlyGroupAccessAdapter
        );

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        userRv.setLayoutManager(layoutManager);
        userRv.setHasFixedSize(true);
        userRv.setAdapter(adapter);

        // Slide is the window enter transition; the exits use finishAfterTransition so a
        // transition can run on the way out.
        final Slide slide = new Slide();
        getWindow().setEnterTransition(slide);
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(this).inject(this);
    }

    @Override
    protected void applyToolbarStyles(@NonNull final ActionBar actionBar) {
        // The home button is drawn as a close icon; onOptionsItemSelected treats it as leaving
        // without saving.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setHomeAsUpIndicator(R.drawable.close_icon);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            // Closing here sets no result, unlike finishRestrictionUpdated, so the caller gets the
            // default canceled result.
            case android.R.id.home:
                finishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public RestrictionsContract$IRestrictionsPresenter createPresenter() {
        return new RestrictionsPresenter(
            ConfluenceApp.accountComponentFor(this),
            getIntent().getStringExtra(DRAFT_PAGE_EXTRA)
        );
    }

    @Override
    public void showRestrictions(@NonNull final DraftPage draftPage, final boolean animate) {

        // Public drafts hide the lists but leave the adapters as they were; private drafts refresh
        // all four adapters before the section is revealed.
        if (PageRestrictionType.PUBLIC.equals(draftPage.getPageRestrictionType())) {
            accessSection.setVisibility(View.GONE);
            noRestrictionView.setChecked(true);
            lockedRestrictionView.setChecked(false);
        } else {
            lockedRestrictionView.setChecked(true);
            noRestrictionView.setChecked(false);
            readonlyGroupAccessAdapter.setItems(draftPage.getReadGroupRestrictions());
            readonlyUserAccessAdapter.setItems(draftPage.getReadUserRestrictions());
            editUserAccessAdapter.setItems(draftPage.getUpdateUserRestrictions());
            editGroupAccessAdapter.setItems(draftPage.getUpdateGroupRestrictions());

            // The presenter passes true after the user toggles an option and false on load or
            // configuration change.
            if (animate) {
                ViewAnimationUtils.fadeInViews(accessSection);
                ViewAnimationUtils.runTranslateAnimation(accessSection, 1);
            } else {
                accessSection.setVisibility(View.VISIBLE);
            }
        }

        // Without metadata edit permission is unknown, so the screen falls back to the fatal error
        // view.
        final DraftMetadata draftMetadata = draftPage.getDraftMetadata();
        if (draftMetadata == null) {
            Sawyer.unsafe.e(
                TAG,
                "Cannot determine if user can edit page or not. draftPage: [%s]",
                draftPage
            );
            showFullscreenError(
                R.drawable.illustration_fatal_error,
                R.string.publish_page_fatal_heading,
                R.string.publish_page_fatal_body
            );
        } else {
            // Example: canEditRestrictions false disables both options and passes true to
            // ViewUtils.visibleIf for noPermissionLl and disabledOverlayV.
            enableControls(draftMetadata.canEditRestrictions());
        }

    }


    @Override
    protected void setupErrorHandler() {
        super.setupErrorHandler();

        // Maps UnmappedError to the fatal error view; returning true reports the error as handled.
        final Resolver unmappedErrorResolver = new Resolver() {
            @Override
            public boolean resolve(Throwable value) {
                showFullscreenError(
                    R.drawable.illustration_fatal_error,
                    R.string.publish_page_fatal_heading,
                    R.string.publish_page_fatal_body
                );
                return Boolean.TRUE;
            }
        };

        errorProcessor.setErrorResolver(UnmappedError.class, unmappedErrorResolver);
    }


    /**
     * All three callers pass the same drawable and strings; hiding doneTv removes the save button
     * while the error shows.
     */
    private void showFullscreenError(int iconId, int headingId, int bodyId) {
        ViewUtils.setVisibility(View.GONE, restrictionsLl, loadingPb, accessSection, doneTv);
        errorV.bind(iconId, headingId, bodyId);
        ViewUtils.setVisibility(View.VISIBLE, errorV);
    }

    @Override
    public void showError(final Throwable error, int errorCode) {
        errorProcessor.handleError(error);
    }

    /**
     * Disabling both options blocks changes; the notice and overlay tell the user why.
     */
    private void enableControls(boolean enabled) {
        ViewUtils.visibleIf(!enabled, noPermissionLl, disabledOverlayV);
        noRestrictionView.setEnabled(enabled);
        lockedRestrictionView.setEnabled(enabled);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void finishRestrictionUpdated() {
        setResult(RESULT_OK);
        finishAfterTransition();
    }

    @Override
    public void finishNoUpdate() {
        finishAfterTransition();
    }

    @Override
    public void showFullScreenError() {
        showFullscreenError(
            R.drawable.illustration_fatal_error,
            R.string.publish_page_fatal_heading,
            R.string.publish_page_fatal_body
        );
    }

    @Override
    public void showLoading() {
        ViewUtils.setVisibility(View.VISIBLE, loadingPb);
        ViewUtils.setVisibility(View.GONE, restrictionsLl, accessSection);
    }

    @Override
    public void hideLoading() {
        ViewUtils.setVisibility(View.GONE, loadingPb);
        TransitionManager.beginDelayedTransition(rootV, new Slide());
        ViewUtils.setVisibility(View.VISIBLE, restrictionsLl, accessSection);
    }

}
