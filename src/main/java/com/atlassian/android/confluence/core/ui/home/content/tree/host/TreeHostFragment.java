/*
 * Hosts the space and page tree tab with its watch and unwatch menu. On first injection it builds
 * a TreeModule with itself as toolbar controller and creates a component from it. It hands the
 * same module to its presenter, so the fragment and presenter share one navigation controller.
 * Views inflated from its layout reach that component through a wrapped context. It opens tapped
 * pages in the page viewer, forwards toolbar changes to the activity and redraws the menu when the
 * tree or the watch state changes.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.atlassian.android.common.ui.components.TabAdapter;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.FragmentTreeBinding;
import com.atlassian.android.confluence.core.errors.exception.UnwatchSpaceError;
import com.atlassian.android.confluence.core.errors.exception.WatchSpaceError;
import com.atlassian.android.confluence.core.helper.ServiceContextWrapper;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.service.DaggerService;
import com.atlassian.android.confluence.core.ui.base.BaseMvpFragment;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.view.RefreshableFragment;
import com.atlassian.android.processor.resolvers.SnackBarResolver;
import com.atlassian.confluence.server.R;
import com.google.android.material.snackbar.Snackbar;

public class TreeHostFragment extends BaseMvpFragment<TreeHostContract$ITreeHostView, TreeHostContract$ITreeHostPresenter, FragmentTreeBinding> implements TreePageSelectedEventPublisher.PageSelectedListener, TreeContract$TreeToolbarController, RefreshableFragment, TreeHostContract$ITreeHostView {

    /**
     * Ignores the tab position and builds a new fragment every time.
     */
    public static final TabAdapter.FragmentFactory FACTORY = position -> new TreeHostFragment();

    /**
     * Package-private, not private, so the members injector in this package can assign them during
     * treeComponent.inject(this).
     */
    TreeNavigationController treeNavigationController;
    TreePageSelectedEventPublisher treePageSelectedEventPublisher;

    private TreeComponent treeComponent;
    private TreeModule treeModule;

    private TreeView treeV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps treeComponent, treeModule and the injected fields across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    protected void onCreateView(View v, Bundle savedInstanceState) {
        super.onCreateView(v, savedInstanceState);
        // Found within fragment_tree.xml
        treeV = binding.treeV;
    }

    @NonNull
    @Override
    protected FragmentTreeBinding getViewBinding(@Nullable ViewGroup container) {
        // Inflates with the wrapped context so each view in the layout can find treeComponent.
        // This depends on injectDependencies having built the component first; otherwise the
        // wrapper carries null.
        return FragmentTreeBinding.inflate(LayoutInflater.from(getWrappedContext()), container, false);
    }

    @Override
    protected void injectDependencies() {
        // Runs only once per instance, so a repeat call keeps the existing component and injected
        // fields.
        if (treeComponent == null) {
            final AccountComponent accountComponent = ConfluenceApp.accountComponentFor(getContext());
            // No location transition listener is supplied, and this fragment becomes the toolbar
            // controller, which the module requires to be non-null.
            treeModule = new TreeModule(accountComponent, null, this);
            treeComponent = accountComponent.create(treeModule);
            // Sets treeNavigationController and treePageSelectedEventPublisher, which
            // onActivityCreated and onDestroy then rely on.
            treeComponent.inject(this);
        }
    }

    @Override
    public void setupErrorProcessor() {
        // Watch and unwatch failures each show a long snackbar on the activity's content view, so
        // the fragment must be attached when this runs.
        errorProcessor.setErrorResolver(WatchSpaceError.class, new SnackBarResolver(getActivity().findViewById(android.R.id.content), R.string.space_watch_error, Snackbar.LENGTH_LONG));
        errorProcessor.setErrorResolver(UnwatchSpaceError.class, new SnackBarResolver(getActivity().findViewById(android.R.id.content), R.string.space_unwatch_error, Snackbar.LENGTH_LONG));
    }

    protected Context getWrappedContext() {
        // The component is stored under the dagger service name, so a view inflated with this
        // context can look it up and inject itself.
        final ServiceContextWrapper wrapper = new ServiceContextWrapper(getContext());
        wrapper.put(DaggerService.SERVICE_NAME, treeComponent);
        return wrapper;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hand the navigation controller to the home activity
        ((HomeActivity) getActivity()).setTreeDependencies(treeNavigationController);
        // start listening for a page selected event
        treePageSelectedEventPublisher.setListener(this);
    }

    @Override
    public TreeHostContract$ITreeHostPresenter createPresenter() {
        // Passes this fragment's own treeModule, so the presenter's navigation controller is the
        // very TreePresenter injected here. injectDependencies must have run first so that
        // treeModule is set.
        return new TreeHostPresenter(ConfluenceApp.accountComponentFor(getContext()), treeModule);
    }

    @Override
    public void onDestroy() {
        // stop listening for a page selected event
        treePageSelectedEventPublisher.setListener(null);
        // Clearing the listener before the base teardown stops page selections from reaching a
        // destroyed fragment.
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.spaces_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true once the presenter has been asked to watch or unwatch; any other item goes
        // to the base class.
        switch (item.getItemId()) {
            case R.id.unwatch_space_action:
                getPresenter().unwatchCurrentSpace();
                return true;
            case R.id.watch_space_action:
                getPresenter().watchCurrentSpace();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Inside a space exactly one action shows: an unwatched space shows watch, and a watched
        // one shows unwatch. On the spaces list, or with no space, both hide.
        menu.findItem(R.id.watch_space_action).setVisible(getPresenter().userCanWatchCurrentSpace());
        menu.findItem(R.id.unwatch_space_action).setVisible(getPresenter().userCanUnwatchCurrentSpace());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void refresh() {
        // Uses the tree view cached in onCreateView, so this must not run before the view exists.
        treeV.refresh();
    }

    // implementing the TreeToolbarController required methods

    @Override
    public void showSpacesLabelInToolbar(TreeSpinnerView treeSpinnerView) {
        // getActivity is null while detached, and then nothing is done.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((TreeContract$TreeToolbarController) activity).showSpacesLabelInToolbar(treeSpinnerView);
            // Redraws the menu so onPrepareOptionsMenu runs again; for example, back on the spaces
            // list both watch actions hide.
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void showDropDownInToolbar(TreeSpinnerView treeSpinnerView) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((TreeContract$TreeToolbarController) activity).showDropDownInToolbar(treeSpinnerView);
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onRootPageSelected(TreePage page) {
        openPage(page);
    }

    @Override
    public boolean onChildlessPageSelected(TreePage page) {
        // Always reports true after opening the page.
        openPage(page);
        return true;
    }

    private void openPage(TreePage page) {
        // The page viewer request is built from the page id alone.
        getContext().startActivity(ViewPageActivity.getIntent(
                getContext(),
                ViewPageRequestFactory.createRequestById(page.getId(), null, false)));
    }

    @Override
    public void spaceWatchedSucceeded() {
        showSnackbar(R.string.space_watch_confirmation);
        // The presenter stores the new watch state right after this call; the menu is prepared
        // again only once the posted invalidation runs, so it reads the new state.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void spaceUnwatchedSucceeded() {
        showSnackbar(R.string.space_unwatch_confirmation);
        // Same order as after a watch: message first, then the menu redraw.
        getActivity().invalidateOptionsMenu();
    }

    private void showSnackbar(int message) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), getString(message), Snackbar.LENGTH_LONG).show();
    }

}
