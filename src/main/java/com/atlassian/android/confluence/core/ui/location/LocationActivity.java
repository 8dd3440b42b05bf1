/*
 * Location picker screen for a draft page. It shows a page tree, lets the user move through it,
 * and hands user actions to a LocationPresenter built from the draft key carried in the launch
 * intent. The presenter decides which state the main content shows: the loading spinner, the tree
 * with the set-location button, or a fullscreen error, and each swap is animated with a slide.
 * Tree navigation events come back through onTransition, which slides the set-location button in
 * or out and pads the tree to match. The back key goes to the presenter before the activity
 * handles it, and getSystemService returns the presenter's tree component for the DaggerService
 * name.
 */
package com.atlassian.android.confluence.core.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivityLocationBinding;
import com.atlassian.android.confluence.core.module.service.DaggerService;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.google.android.material.snackbar.Snackbar;

public class LocationActivity
        extends BaseMvpActivity<LocationContract$ILocationView, LocationContract$ILocationPresenter, ActivityLocationBinding>
        implements LocationContract$ILocationView {

    /**
     * Log tag made from the class's simple name and used for the verbose transition log.
     */
    private static final String TAG = StringUtils.trimTag(LocationActivity.class.getSimpleName());
    // Icon shown by the fullscreen error states
    private static final int ERROR_ICON_RES = 2131231223;
    private ViewGroup containerV;
    private ErrorStateView errorV;
    private ProgressBar loadingPb;
    private TreeView treeV;
    private ViewGroup setLocationVg;
    private View rootV;

    /**
     * Builds the launch intent. The draft key is stored under the same extra name that
     * createPresenter reads back, so the two strings must match. Neither argument may be null.
     */
    public static Intent getIntent(Context context, String draftKey) {
        StateUtils.checkNotNull(context, "src is null");
        StateUtils.checkNotNull(draftKey, "draftKey is null");

        return new Intent(context, LocationActivity.class).putExtra(".DRAFT_PAGE_EXTRA", draftKey);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide is the window's enter transition, and finishAfterTransition plays it in reverse
        // when the screen closes.
        final Slide slide = new Slide();
        getWindow().setEnterTransition(slide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleTb.setTitle(R.string.fragment_spaces_title);
    }

    @Override
    protected ActivityLocationBinding getViewBinding() {
        return ActivityLocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void bindViews() {
        titleTb = binding.titleTb;
        contentV = binding.getRoot();
        rootV = binding.getRoot();
        containerV = binding.mainContent;
        treeV = binding.treeV;
        setLocationVg = binding.setLocationBtnVg;
        titleTb = binding.titleTb;
        loadingPb = binding.locationPb;
        errorV = binding.errorV;

        // The button only asks the presenter to save. The presenter decides whether the location
        // is valid and then calls either finishLocationUpdate or showInvalidLocationError.
        binding.setLocationBtn.setOnClickListener(__ -> getPresenter().finalizeLocation());
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(this).inject(this);
    }

    @Override
    public LocationContract$ILocationPresenter createPresenter() {
        // The draft key comes from the extra written by getIntent(Context, String).
        return new LocationPresenter(ConfluenceApp.accountComponentFor(this), getIntent().getStringExtra(".DRAFT_PAGE_EXTRA"));
    }

    @Override
    public void hideLoading() {
        // These views are hidden before the delayed transition starts, so they vanish at once.
        // Only the tree and button appearing after beginDelayedTransition are animated.
        ViewUtils.setVisibility(View.GONE, loadingPb, errorV);
        TransitionManager.beginDelayedTransition(containerV, new Slide());
        ViewUtils.setVisibility(View.VISIBLE, treeV, setLocationVg);
    }

    @Override
    public void showUnknownError() {
        showFullscreenError(ERROR_ICON_RES, R.string.location_unknown_error_heading,
                R.string.location_unknown_error_body);
    }

    @Override
    public void showInvalidLocationError() {
        // An invalid location gets a brief snackbar and the tree stays in place, so the user can
        // pick another location.
        Snackbar.make(rootV, R.string.invalid_location_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showHomelessOrphanError() {
        showFullscreenError(ERROR_ICON_RES, R.string.location_homeless_orphan_error_heading,
                R.string.location_homeless_orphan_error_body);
    }

    /**
     * Hides the tree, button and spinner, fills the error view, then reveals it with a slide. As
     * in hideLoading, only the change made after beginDelayedTransition is animated.
     */
    private void showFullscreenError(int iconRes, int messageTitleRes, int messageBodyRes) {
        ViewUtils.setVisibility(View.GONE, treeV, setLocationVg, loadingPb);
        errorV.bind(iconRes, messageTitleRes, messageBodyRes);
        TransitionManager.beginDelayedTransition(containerV, new Slide());
        ViewUtils.setVisibility(View.VISIBLE, errorV);
    }

    @Override
    public void finishLocationUpdate() {
        // RESULT_OK tells the caller that the new location was stored before the screen closes.
        setResult(RESULT_OK);
        finishAfterTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the presenter first. If the presenter moves up the tree it returns true and
        // the key is consumed; otherwise default handling closes the activity. Other keys go
        // straight to super.
        return (keyCode == KeyEvent.KEYCODE_BACK && getPresenter().onBack())
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_fragment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The close icon leaves without setting a result, so the caller gets the default
            // cancelled result.
            finishAfterTransition();
            return true;
        } else if (id == R.id.refresh_action) {
            treeV.refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void applyToolbarStyles(@NonNull ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // The close icon replaces the up arrow, and a tap on it arrives in onOptionsItemSelected
        // as android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.close_icon);
    }

    @Override
    public void showSpacesLabelInToolbar(TreeSpinnerView spacesLabelV) {
        // Removes the passed view from the toolbar, leaving just the title.
        titleTb.removeView(spacesLabelV);
    }

    @Override
    public void showDropDownInToolbar(TreeSpinnerView spinnerV) {
        // The view is added only when the toolbar is not already its parent, so repeated calls
        // don't add it twice.
        if (spinnerV.getParent() != titleTb) {
            titleTb.addView(spinnerV);
        }
    }

    @Override
    public void onTransition(TreeNavState newState) {
        Sawyer.unsafe.v(TAG, "onTransition() called with: newState = [%s]", newState);
        // The button appears only when the up stack holds at least one page, and an empty stack
        // hides it.
        showSetLocationButton(!newState.getUpStack().getPages().isEmpty());
    }

    private void showSetLocationButton(boolean newVisibility) {
        updateTreeViewPadding(newVisibility);
        final float translation = setLocationVg.getTranslationY();
        // A translation of 0 means the button is showing. For example, translation 0 with
        // newVisibility false gives true ^ false = true, so the button slides out. A translation
        // equal to its height with newVisibility false gives false, so nothing happens.
        final boolean changedVisibility = (translation == 0) ^ newVisibility;
        if (changedVisibility) {
            // The animation waits for the next pre-draw so the button has a measured height. The
            // listener removes itself so it runs once.
            setLocationVg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    runSetLocationAnimation(newVisibility);
                    setLocationVg.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    private void runSetLocationAnimation(boolean newVisibility) {
        // The hidden position is the button moved down by its own height, and the shown position
        // is translation 0. Overshoot tension 1 carries it slightly past the target before it
        // settles.
        float translationY = newVisibility ? 0 : setLocationVg.getHeight();
        setLocationVg.animate()
                .translationY(translationY)
                .setDuration(500L)
                .setInterpolator(new OvershootInterpolator(1));
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // For the DaggerService name this returns the presenter's TreeComponent, so lookups
        // through this activity's context get the tree's component. Other names fall through to
        // the default lookup.
        return DaggerService.SERVICE_NAME.equals(name) ? getPresenter().getComponent() : super.getSystemService(name);
    }

    private void updateTreeViewPadding(boolean setLocationIsVisible) {
        setLocationVg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // While the button is visible the tree's bottom padding equals the button's
                // height, and it is zero when the button is hidden. The height is read at pre-draw
                // so it has been measured.
                int bottomPadding = setLocationIsVisible ? setLocationVg.getHeight() : 0;
                treeV.setPadding(0, 0, 0, bottomPadding);
                setLocationVg.getViewTreeObserver().removeOnPreDrawListener(this);   //Make sure the listener is only used the one time
                return true;
            }
        });
    }
}
