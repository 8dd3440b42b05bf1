/*
 * Runs the home screen: four tab fragments in a view pager, switched by a bottom navigation bar,
 * under a toolbar whose title and tree drop-down follow the chosen tab. onCreate hides the content
 * behind a progress view and asks the presenter to check for legacy migration. Nothing is wired up
 * until the presenter calls onLegacyMigrationWasCompleted; that call shows the content, attaches
 * the adapter and the listeners, and reads the intent extras. Menu actions and the floating button
 * go through the presenter, which calls back into startSearch, startCreate or
 * showContinueDraftSuggestion. The tree tab's navigation controller arrives later through
 * setTreeDependencies and is used for page creation and for back handling.
 */
package com.atlassian.android.confluence.core.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.StateSet
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import com.atlassian.android.common.app.utils.ViewUtils
import com.atlassian.android.common.ui.components.TabAdapter
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.databinding.ActivityHomeBinding
import com.atlassian.android.confluence.core.deeplink.SwitchInstanceHandler
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListFragment
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedFragment
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListFragment
import com.atlassian.android.confluence.core.ui.home.content.tree.`TreeContract$TreeToolbarController`
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostFragment
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.core.ui.search.SearchActivity
import com.atlassian.android.confluence.core.ui.search.SearchLayoutUtil
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity
import com.atlassian.android.confluence.core.view.RefreshableFragment
import com.atlassian.confluence.server.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class HomeActivity :
    BaseMvpActivity<HomeContract.IHomeView, HomeContract.IHomePresenter, ActivityHomeBinding>(),
    HomeContract.IHomeView,
    `TreeContract$TreeToolbarController`, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * The ordinals must follow the order of the tabs array in onCreate, because
     * getMenuItemPosition turns menu ids into these ordinals and passes them to the pager as page
     * indexes.
     */
    enum class HomeTabs {
        RECENT, TREE, SAVED, NOTIFICATIONS
    }

    /**
     * Unsubscribed in onDestroy before the base class tears down.
     */
    private val subscription = CompositeSubscription()

    private lateinit var vHomeToolbar: Toolbar
    /**
     * The views that stay hidden together until migration completes, then are shown together.
     */
    private lateinit var contentViewGroup: Array<View?>

    /**
     * Created in onCreate and later called with !!, so any toolbar callback that runs before
     * onCreate would throw.
     */
    private var homeToolbarController: HomeToolbarController? = null
    /**
     * Stays null until setTreeDependencies is called. Each use checks for null and falls back to
     * default behaviour.
     */
    private var treeNavigationController: TreeNavigationController? = null
    /**
     * Built in onCreate but attached to the pager only once migration completes. The !! uses
     * elsewhere assume onCreate has already run.
     */
    private var tabAdapter: TabAdapter? = null

    @Inject
    lateinit var appPrefs: AppPrefs

    /**
     * Registered as a field initializer, because androidx requires launchers to be registered
     * before the activity starts. Whatever the result, the search action view is restored through
     * SearchLayoutUtil.
     */
    private val searchActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        SearchLayoutUtil.searchReturned(vHomeToolbar.findViewById(R.id.search_action))
    }

    /**
     * Sends every result from settings to onSettingsActivityResult.
     */
    private val settingsActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onSettingsActivityResult
    )

    /**
     * The grant result is ignored, so the request has no follow-up whether it is granted or
     * refused.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {

    }

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar is cached so other methods can find the search action view and set titles.
        vHomeToolbar = binding.titleTb

        contentViewGroup = listOf(
            binding.vHomeViewPager,
            binding.vHomeFab,
            binding.vHomeNavBar,
            binding.vHomeNavBar,
            binding.vBottomSeparator
        ).toTypedArray()

        // Content stays hidden and the progress view shows until the presenter reports that
        // migration is done.
        contentViewGroup.forEach {
            ViewUtils.visibleIf(false, it)
        }

        ViewUtils.visibleIf(true, binding.vProgress)

        homeToolbarController = HomeToolbarController()

        // The position of each tab must match the HomeTabs ordinals. The
        // "NotificationsListFragment" string is the same value that onLegacyMigrationWasCompleted
        // compares against the fragment extra.
        val tabs = arrayOf(
            TabAdapter.Tab(
                RecentlyViewedFragment.FACTORY,
                getString(R.string.fragment_viewed_title), "RecentlyViewedFragment",
                R.drawable.ic_tab_recents_light
            ),
            TabAdapter.Tab(
                TreeHostFragment.FACTORY,
                getString(R.string.fragment_spaces_title), "TreeFragment",
                R.drawable.ic_tab_spaces_light
            ),
            TabAdapter.Tab(
                SavedListFragment.FACTORY,
                getString(R.string.fragment_saved_title), "SavedListFragment",
                R.drawable.ic_tab_saved_light
            ),
            TabAdapter.Tab(
                NotificationListFragment.FACTORY,
                getString(R.string.fragment_notifications_title), "NotificationsListFragment",
                R.drawable.ic_tab_notifications_light
            )
        )

        tabAdapter = TabAdapter(this, *tabs)

        // The presenter is expected to finish this check by calling onLegacyMigrationWasCompleted,
        // which is where the rest of the screen gets set up.
        presenter.checkForLegacyMigration(this)

        // POST_NOTIFICATIONS only exists from API 33, which is why InlinedApi is suppressed on
        // onCreate. The request runs on every onCreate, recreation included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Hands the toolbar and the root view to the base class.
     */
    override fun bindViews() {
        titleTb = binding.titleTb
        contentV = binding.root
    }

    override fun getViewBinding(): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): HomeContract.IHomePresenter {
        // The !! throws if there is no account component for this context. injectDependencies
        // relies on the same thing.
        return HomePresenter(
            ConfluenceApp.accountComponentFor(this)!!
        )
    }

    override fun onLegacyMigrationWasCompleted() {
        // Reverses the hiding done in onCreate.
        contentViewGroup.forEach {
            ViewUtils.visibleIf(true, it)
        }
        ViewUtils.visibleIf(false, binding.vProgress)

        binding.vHomeViewPager.apply {
            // With 4 tabs this gives a limit of 5, more than the number of pages, so all tab
            // fragments stay alive instead of being recreated.
            offscreenPageLimit = HomeTabs.values().size + 1
            adapter = tabAdapter
            // Swiping is turned off, so only the bottom bar can change pages.
            isUserInputEnabled = false
        }

        // Page 0 is the recent tab, which the pager shows first.
        vHomeToolbar.title = tabAdapter!!.getTitle(0)
        // The listener must be set before selectedItemId is changed below, so that selecting
        // notifications also moves the pager, title and toolbar.
        binding.vHomeNavBar.setOnNavigationItemSelectedListener(this)

        if (intent.hasExtra(FRAGMENT_EXTRA)) {
            // getStringExtra can return null, and null never equals the compared string. Only the
            // notifications value has any effect.
            intent.getStringExtra(FRAGMENT_EXTRA).let {
                if (it == "NotificationsListFragment") {
                    appPrefs.clearFallbackNotificationsCount()
                    binding.vHomeNavBar.selectedItemId = R.id.notifications_action
                }
            }
        }

        setBottomBarIcons()
        // Handles the link on the starting intent. Later intents reach handleSwitchInstance
        // through onNewIntent.
        handleSwitchInstance(getIntent())
        // The floating button takes the same route as the create menu action, passing the current
        // tab so the presenter can decide.
        binding.vHomeFab.setOnClickListener { presenter.requestCreate(binding.vHomeNavBar.currentTabPosition) }
    }

    override fun injectDependencies() {
        ConfluenceApp.accountComponentFor(this)!!.inject(this)
    }

    /**
     * Until this is called, startCreate uses a generic create request and the back key is not
     * offered to the tree.
     */
    fun setTreeDependencies(treeNavigationController: TreeNavigationController) {
        this.treeNavigationController = treeNavigationController
    }

    override fun onDestroy() {
        // Subscriptions are released before the base class destroys the activity.
        subscription.unsubscribe()
        super.onDestroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The button is shown 500 ms after the window is attached, and again on every attach.
        showFabOnStart()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSwitchInstance(intent)
    }

    /**
     * setDisplayOptions with a single flag replaces all the other display options, so only the
     * title is shown.
     */
    override fun applyToolbarStyles(actionBar: ActionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
    }

    private fun showFabOnStart() {
        binding.vHomeFab.postDelayed({ binding.vHomeFab.show() }, 500L)
    }

    /**
     * CONTENT_LINK is only set by getIntentOfferingLogout. Intents without it do nothing here.
     */
    private fun handleSwitchInstance(intent: Intent) {
        val contentLink = intent.getStringExtra(CONTENT_LINK)
        if (contentLink != null) {
            SwitchInstanceHandler(this).promptAndSwitchInstance(this, contentLink)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The nav bar restores its own selection, so the title, button and toolbar mode are
        // brought back into line with that position.
        vHomeToolbar.title = tabAdapter!!.getTitle(binding.vHomeNavBar.currentTabPosition)
        binding.vHomeFab?.show()
        homeToolbarController!!.setTreeTabSelected(spacesTabIsSelected())
    }

    /**
     * The request code is ignored. Every error goes to the shared error processor.
     */
    override fun showError(t: Throwable, requestCode: Int) {
        errorProcessor.handleError(t)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // All three menu resources are inflated into the same menu, so onOptionsItemSelected
        // handles ids from all of them.
        menuInflater.inflate(R.menu.search, menu)
        menuInflater.inflate(R.menu.list_fragment_menu, menu)
        menuInflater.inflate(R.menu.landing_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only fragments that implement RefreshableFragment react. See refreshCurrentFragment.
            R.id.refresh_action -> {
                refreshCurrentFragment()
                true
            }
            R.id.settings_action -> {
                settingsActivityResult.launch(
                    SettingsActivity.getIntent(this@HomeActivity)
                )
                true
            }
            // The presenter decides whether search applies to this tab, and calls startSearch if
            // it does.
            R.id.search_action -> {
                presenter.requestSearch(binding.vHomeNavBar.currentTabPosition)
                true
            }
            R.id.create_action -> {
                presenter.requestCreate(binding.vHomeNavBar.currentTabPosition)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showContinueDraftSuggestion(draft: DraftPage) {
        // The dialog cannot be cancelled, so the user must either restore the draft or discard it
        // through the presenter.
        AlertDialog
            .Builder(this)
            .setTitle(R.string.draft_restore_suggestion_title)
            .setMessage(R.string.draft_restore_suggestion_message)
            .setPositiveButton(R.string.draft_restore_suggestion_positive_button) { _, _ ->
                if (draft.isCreate) {
                    // A draft for a new page has no page to go back to, so the editor opens on its
                    // own.
                    val editPageRequest = EditPageRequestFactory.requestForRestoreFromCrash(draft.id)
                    startActivity(EditPageActivity.getIntent(this, editPageRequest))
                } else {
                    val homeIntent = getIntent(this)
                    val viewPageIntent = ViewPageActivity.getIntent(this, ViewPageRequestFactory.createRequestById(draft.contentId, null, true))
                    val editPageRequest = EditPageRequestFactory.requestForRestoreFromCrash(draft.id)
                    val editPageIntent = EditPageActivity.getIntent(this, editPageRequest)
                    // Builds a back stack of home, then the page view, then the editor, so
                    // pressing back from the restored editor leads to the page and then home.
                    TaskStackBuilder.create(this)
                        .addNextIntent(homeIntent)
                        .addNextIntent(viewPageIntent)
                        .addNextIntent(editPageIntent)
                        .startActivities()
                }
            }
            .setNegativeButton(R.string.draft_restore_suggestion_negative_button) { _, _ ->
                presenter.discardDraft(draft)
            }
            .setCancelable(false)
            .create()
            .show()
    }

    override fun startSearch() {
        // Takes the search icon's on-screen position so the search screen can animate from it.
        // searchActivityLauncher reverses this on return.
        val animationSrcRect = SearchLayoutUtil.prepareSearchLaunch(vHomeToolbar.findViewById(R.id.search_action))
        searchActivityLauncher.launch(
            SearchActivity.getIntent(this, animationSrcRect[0], animationSrcRect[1]),
            ActivityOptionsCompat.makeSceneTransitionAnimation(this)
        )
    }

    override fun startCreate() {
        // On the tree tab with a controller set, the new page is created at the tree's current
        // location. Otherwise a plain create request is used.
        val editPageRequest =
            if (spacesTabIsSelected() && treeNavigationController != null) {
                treeNavigationController!!.editPageRequestForCurrentLocation
            } else {
                EditPageRequestFactory.requestForCreate()
            }
        startActivity(EditPageActivity.getIntent(this, editPageRequest))
    }

    override fun showSpacesLabelInToolbar(viewToRemove: TreeSpinnerView) {
        homeToolbarController!!.showSpacesLabelInToolbar(viewToRemove)
    }

    override fun showDropDownInToolbar(viewToAdd: TreeSpinnerView) {
        //the view was removed so we have to re-add it
        if (viewToAdd.parent !== vHomeToolbar) {
            vHomeToolbar.addView(viewToAdd)
        }

        homeToolbarController!!.showDropDownInToolbar(viewToAdd)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // For example, spaces_action maps to ordinal 1. That selects page 1, sets the title of tab
        // 1 and switches the toolbar into tree mode.
        val index = getMenuItemPosition(item)

        // Passing false switches pages at once, with no scroll animation.
        binding.vHomeViewPager.setCurrentItem(index, false)

        binding.vHomeFab.show()
        vHomeToolbar.title = tabAdapter!!.getTitle(index)
        homeToolbarController!!.setTreeTabSelected(index == HomeTabs.TREE.ordinal)
        // Expands the app bar without animation so the new tab's title can be seen.
        binding.vTitleLayout.setExpanded(true, false)

        return true
    }

    private fun setBottomBarIcons() {
        // Each call pairs a light unselected icon with a dark selected icon for one bottom bar
        // item.
        setStateListDrawableTabIcon(R.drawable.ic_tab_recents_light, R.drawable.ic_tab_recents_dark, R.id.recents_action)
        setStateListDrawableTabIcon(R.drawable.ic_tab_spaces_light, R.drawable.ic_tab_spaces_dark, R.id.spaces_action)
        setStateListDrawableTabIcon(R.drawable.ic_tab_saved_light, R.drawable.ic_tab_saved_dark, R.id.saved_action)
        setStateListDrawableTabIcon(
            R.drawable.ic_tab_notifications_light,
            R.drawable.ic_tab_notifications_dark,
            R.id.notifications_action
        )
    }

    private fun setStateListDrawableTabIcon(unselectedTabIconRes: Int, selectedTabIconRes: Int, tabId: Int) {
        val unselectedTabIcon = AppCompatResources.getDrawable(this, unselectedTabIconRes)
        val selectedTabIcon = AppCompatResources.getDrawable(this, selectedTabIconRes)
        // StateListDrawable uses the first state that matches, so the checked state must be added
        // before the wildcard fallback.
        val stateListDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), selectedTabIcon)
            addState(StateSet.WILD_CARD, unselectedTabIcon)
        }
        binding.vHomeNavBar.menu.findItem(tabId).setIcon(stateListDrawable)
    }

    private fun refreshCurrentFragment() {
        // Looks up the fragment of the visible tab through the adapter and the fragment manager.
        val currentFragment =
            tabAdapter!!.getPageFragment(binding.vHomeNavBar.currentTabPosition, supportFragmentManager)
        if (currentFragment is RefreshableFragment) {
            currentFragment.refresh()
        }
    }

    private fun spacesTabIsSelected(): Boolean {
        return binding.vHomeNavBar.currentTabPosition == HomeTabs.TREE.ordinal
    }

    // Result code 100 from settings restarts the app through the launcher
    private fun onSettingsActivityResult(activityResult: ActivityResult) {
        // Any other result code, cancel included, leaves the home screen as it is. On 100, finish
        // removes this activity after the launcher starts.
        if (activityResult.resultCode == 100) {
            startActivity(LauncherActivity.getIntent(this, null, null, true, false, false))
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // On the tree tab, back first goes up the tree. The default back behaviour only runs when
        // the controller is missing or does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (spacesTabIsSelected() && treeNavigationController != null) {
                val isConsumed = treeNavigationController!!.goBack()
                if (isConsumed) return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Extra keys read by onLegacyMigrationWasCompleted and handleSwitchInstance.
         */
        private const val FRAGMENT_EXTRA = "HomeActivity.FragmentExtra"
        private const val CONTENT_LINK = "HomeActivity.ContentLinkExtra"

        @JvmStatic
        fun getIntent(src: Context): Intent = Intent(src, HomeActivity::class.java)

        /**
         * fragmentName may be null. Only "NotificationsListFragment" changes the starting tab.
         */
        @JvmStatic
        fun getIntent(src: Context, fragmentName: String?): Intent = Intent(src, HomeActivity::class.java)
            .putExtra(FRAGMENT_EXTRA, fragmentName)

        /**
         * The link is stored under CONTENT_LINK, so the new or existing home screen prompts to
         * switch instance.
         */
        @JvmStatic
        fun getIntentOfferingLogout(src: Context, logoutLink: String): Intent =
            Intent(src, HomeActivity::class.java).putExtra(CONTENT_LINK, logoutLink)

        /**
         * Any menu id not listed throws, so every new bottom bar item needs a case here that
         * matches a HomeTabs ordinal.
         */
        private fun getMenuItemPosition(item: MenuItem): Int =
            when (item.itemId) {
                R.id.recents_action -> HomeTabs.RECENT.ordinal
                R.id.spaces_action -> HomeTabs.TREE.ordinal
                R.id.saved_action -> HomeTabs.SAVED.ordinal
                R.id.notifications_action -> HomeTabs.NOTIFICATIONS.ordinal
                else -> throw IllegalStateException("New item in home_bottom_bar_menu.xml needs to be handled explicitly")
            }
    }
}
