/*
 * Entry screen that settles whether the user is signed in before opening the app. The presenter is
 * built in createPresenter from the intent extras and calls back into this view. When the user is
 * not authenticated, it starts the login flow through loginActivityLauncher, and
 * onLoginActivityResult passes the outcome back to the presenter. When the user is logged in, the
 * view fires the target pending intent and finishes. validateAccount runs on each resume until a
 * login result has arrived, which loginProcessed records. The error dialog, the HTTP error panel
 * and loginProcessed are saved and restored across recreation.
 */
package com.atlassian.android.confluence.core.ui.launcher;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.atlassian.android.common.Product;
import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivityLauncherBinding;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.util.UriUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.server.appconfig.R;
import com.atlassian.server.auth.LoginBuilder;
import com.atlassian.server.auth.LoginResult;
import com.atlassian.server.auth.login.ServerInstance;

import java.util.List;

public class LauncherActivity
        extends BaseMvpActivity<LauncherContract.ILauncherView, LauncherContract.ILauncherPresenter, ActivityLauncherBinding>
        implements LauncherContract.ILauncherView {

    private static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * Extra keys written by getIntent and read by createPresenter; both sides must use the same
     * keys.
     */
    private static final String ARG_INTENT_EXTRA = ".INTENT_EXTRA";
    private static final String ARG_LINK_EXTRA = ".LINK_EXTRA";
    private static final String ARG_LOGOUT_EXTRA = ".LOGOUT_EXTRA";
    private static final String ARG_SITE_DISABLED_EXTRA = ".SITE_DISABLED_EXTRA";
    private static final String ARG_SESSION_EXPIRED_EXTRA = ".SESSION_EXPIRED_EXTRA";
    /**
     * Keys for values written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private static final String NON_ASCII_DIALOG_STATE = "non_ascii_dialog_state";
    private static final String HTTP_EXCEPTION_ERROR_STATE = "http_exception_error_state";
    private static final String LOGIN_PROCESSED_STATE = "login_processed_state";
    
    private ProgressBar loadingPb;
    private AlertDialog nonAsciiErrorDialog = null;

    /**
     * Set once a login result arrives; it stops onResume from validating again and makes back and
     * the up button restart login.
     */
    private boolean loginProcessed = false;

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity is started.
     */
    private final ActivityResultLauncher<Intent> loginActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onLoginActivityResult);

    public static Intent getIntent(Context src) {
        return getIntent(src, null, null, false, false, false);
    }

    /**
     * Sets both the logout and session-expired flags; the site-disabled variant below sets all
     * three.
     */
    public static Intent getIntentForForceLogout(Context src) {
        return getIntent(src, null, null, true, true, false);
    }

    public static Intent getIntentForSitedDisabledLogout(Context src) {
        return getIntent(src, null, null, true, true, true);
    }

    public static Intent getIntent(Context src, PendingIntent targetIntent, Uri link) {
        return getIntent(src, targetIntent, link, false, false, false);
    }

    /**
     * A null targetIntent or link is stored as a null extra; createPresenter then substitutes the
     * default home intent for a missing target.
     */
    public static Intent getIntent(Context src, PendingIntent targetIntent, Uri link, boolean logout, boolean sessionExpired, boolean siteDisabled) {
        StateUtils.checkNotNull(src, "src is null");

        return new Intent(src, LauncherActivity.class)
                .putExtra(ARG_INTENT_EXTRA, targetIntent)
                .putExtra(ARG_LINK_EXTRA, link)
                .putExtra(ARG_LOGOUT_EXTRA, logout)
                .putExtra(ARG_SESSION_EXPIRED_EXTRA, sessionExpired)
                .putExtra(ARG_SITE_DISABLED_EXTRA, siteDisabled);
    }

    @Override
    protected ActivityLauncherBinding getViewBinding() {
        return ActivityLauncherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void bindViews() {
        // contentV and titleTb are inherited fields, filled from the binding before the error
        // panel texts are set.
        contentV = binding.getRoot();
        loadingPb = binding.loadingPb;
        titleTb = binding.titleTb;
        bindErrorDisplay();
    }

    private void bindErrorDisplay() {
        binding.error.headerTv.setText(getString(R.string.no_site_access_title));
        binding.error.messageTv.setText(getString(com.atlassian.server.auth.R.string.login_http_error_message));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            restartLogin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hiding the error panel brings the progress bar back, then the presenter is asked to log out
     * so login can start over.
     */
    private void restartLogin() {
        showHttpExceptionError(false);
        presenter.requestCustomerLogout();
    }

    @Override
    public void onBackPressed() {
        // Before any login result, back leaves as usual; after one, it restarts login instead.
        if (loginProcessed) {
            restartLogin();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.componentFor(this).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here so the save and restore methods can always reach it, whether or not it
        // is showing.
        nonAsciiErrorDialog = createNonAsciiErrorDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle(NON_ASCII_DIALOG_STATE, nonAsciiErrorDialog.onSaveInstanceState());
        // The error panel's visibility is saved so that onRestoreInstanceState can reapply it
        // through showHttpExceptionError.
        outState.putBoolean(HTTP_EXCEPTION_ERROR_STATE, binding.error.getRoot().getVisibility() == View.VISIBLE);
        outState.putBoolean(LOGIN_PROCESSED_STATE, loginProcessed);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Bundle dialogState = savedInstanceState.getBundle(NON_ASCII_DIALOG_STATE);
        boolean httpErrorState = savedInstanceState.getBoolean(HTTP_EXCEPTION_ERROR_STATE);
        loginProcessed = savedInstanceState.getBoolean(LOGIN_PROCESSED_STATE);

        // Reapplies the toolbar, progress bar and error panel visibility together from the one
        // saved flag.
        showHttpExceptionError(httpErrorState);

        nonAsciiErrorDialog
                .onRestoreInstanceState(dialogState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Start with the account validation after presenter is attached to view
        if (!loginProcessed) {
            getPresenter().validateAccount();
        }
    }

    @Override
    protected void applyToolbarStyles(ActionBar actionBarSupport) {
        actionBarSupport.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
    }

    /**
     * Handles the result of the login activity.
     */
    private void onLoginActivityResult(ActivityResult result) {
        // Special flag to distinguish between case when LoginActivity finished and app launched again, vs case when user cancelled login.
        loginProcessed = true;
        Intent data = result.getData();
        // Any result code other than OK, or an OK with no data, is reported to the presenter as a
        // cancelled login.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            LoginResult loginResult = LoginBuilder.getResult(result.getData());
            getPresenter()
                    .onLoginSuccess(loginResult.getCookie(), loginResult.getProxyAuthenticationString(), loginResult.getProxyAuthenticationRealm(), loginResult.getBaseUrl(), loginResult.getInstanceKey(), loginResult.getInstanceName(), loginResult.getSkipInfo(), loginResult.isMdmInsance());
        } else {
            getPresenter().onLoginCancelled();
        }

    }

    @Override
    public void showLoading() {
        loadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserLoggedIn(PendingIntent targetIntent) {
        // A null target just finishes the activity; if the pending intent was cancelled, the error
        // is logged and the activity still finishes.
        if (targetIntent != null) {
            try {
                // Fire the original intent to open up the application
                targetIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Sawyer.unsafe.e(TAG, e, "Pending intent was cancelled unexpectedly");
            }
        }
        finish();
    }

    @Override
    public void onUserNotAuthenticated(
            PendingIntent targetIntent,
            Uri concreteInstanceLink,
            List<ServerInstance> serverInstances,
            LauncherPresenter.ConfigurationSource configurationSource,
            boolean userLogout,
            boolean isSessionExpired,
            ServerInstance disabledInstance) {
        String title;
        // The site picker title depends on where the server list came from: app config gets its
        // own title, and any other source gets the recent-sites title.
        if (configurationSource == LauncherPresenter.ConfigurationSource.APP_CONFIG) {
            title = getString(com.atlassian.confluence.server.R.string.select_site_activity_title_config);
        } else {
            title = getString(com.atlassian.confluence.server.R.string.select_site_activity_title_recent);
        }

        // Only the base URL of the linked page is passed on, and a null link stays null.
        LoginBuilder.LoginBuilderParam loginBuilderParam = new LoginBuilder.LoginBuilderParam(
                loginActivityLauncher,
                this,
                Product.CONFLUENCE,
                getString(com.atlassian.confluence.server.R.string.app_name),
                "6.8",
                "com.atlassian.android.confluence.core",
                getString(com.atlassian.confluence.server.R.string.amplitude_key),
                com.atlassian.confluence.server.R.drawable.login_screen_header,
                userLogout,
                disabledInstance,
                isSessionExpired,
                concreteInstanceLink == null ? null : UriUtils.getBaseUrl(concreteInstanceLink),
                serverInstances,
                title,
                false
        );
        new LoginBuilder(loginBuilderParam).start();
    }

    @Override
    public void onConfigurationError() {
        // The dialog cannot be cancelled, so the user must choose: OK retries login with the last
        // known servers, while learn more opens the help link and closes the launcher.
        new AlertDialog.Builder(this)
                .setTitle(com.atlassian.confluence.server.R.string.mdm_config_error_dialog_title)
                .setMessage(com.atlassian.confluence.server.R.string.mdm_config_error_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    getPresenter().loginWithLastKnownServerInstances();
                })
                .setNegativeButton(com.atlassian.confluence.server.R.string.mdm_config_error_learn_more, (dialog, which) -> {
                    String url = getString(com.atlassian.confluence.server.R.string.mdm_config_error_learn_more_link);
                    openLink(url);
                    finish();
                })
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void showNonAsciiCookiesErrorDialog() {
        nonAsciiErrorDialog.show();
    }

    private void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSessionRefreshIsFailed() {
        // Force the app back into root in a fresh task
        startActivity(LauncherActivity.getIntent(this)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    /**
     * Used by createPresenter whenever no usable target intent was supplied.
     */
    @Override
    public PendingIntent constructDefaultIntent() {
        // Each call takes a request code from RequestUtils.nextId. FLAG_ONE_SHOT lets the intent
        // be sent once, and FLAG_IMMUTABLE stops the receiver from changing it.
        return PendingIntent.getActivity(
                this,
                RequestUtils.nextId(),
                HomeActivity.getIntent(this),
                PendingIntent.FLAG_ONE_SHOT
                        | PendingIntent.FLAG_IMMUTABLE
        );
    }

    @Override
    public void showError(Throwable error, int requestId) {
        errorProcessor.handleError(error);
    }

    /*
     * When HttpExceptionError needs to be shown, the loading progress bar should not be visible.
     * Logout button on toolbar should work normal (default state of toolbar).
     */
    @Override
    public void showHttpExceptionError(boolean show) {
        // The title bar and the error panel share one visibility and the progress bar gets the
        // opposite, so true shows the error and false returns to loading.
        int titleVisibility = show ? View.VISIBLE : View.GONE;
        int loadingVisibility = show ? View.GONE : View.VISIBLE;

        binding.titleAbl.setVisibility(titleVisibility);
        binding.loadingPb.setVisibility(loadingVisibility);
        binding.error.getRoot().setVisibility(titleVisibility);
    }

    @Override
    public LauncherContract.ILauncherPresenter createPresenter() {
        // API 33 added the typed getParcelableExtra overload; older versions use the untyped one.
        PendingIntent targetIntent = Build.VERSION.SDK_INT >= 33
                ? getIntent().getParcelableExtra(ARG_INTENT_EXTRA, PendingIntent.class)
                : getIntent().getParcelableExtra(ARG_INTENT_EXTRA);

        // A target intent is kept only if this app's package created it; a missing or foreign one
        // is replaced by the default home intent.
        if (targetIntent == null || !targetIntent.getCreatorPackage().equals("com.atlassian.confluence.server")) {
            /*
             * Intent has not been set or the Intent was not sent by us -
             * start the application as normal, we don't want to fire intents
             * from other applications.
             */
            targetIntent = constructDefaultIntent();
        }

        Uri concreteInstanceUri = getIntent().getParcelableExtra(ARG_LINK_EXTRA);
        boolean userLogout = getIntent().getBooleanExtra(ARG_LOGOUT_EXTRA, false);
        boolean isSessionExpired = getIntent().getBooleanExtra(ARG_SESSION_EXPIRED_EXTRA, false);
        boolean isSiteDisabled = getIntent().getBooleanExtra(ARG_SITE_DISABLED_EXTRA, false);
        String deepLinkScheme = getString(com.atlassian.confluence.server.R.string.app_shortcut_scheme);
        // The presenter constructor takes isSiteDisabled before isSessionExpired, the reverse of
        // the order in the getIntent parameters.
        return new LauncherPresenter(ConfluenceApp.componentFor(this), targetIntent, concreteInstanceUri, userLogout, isSiteDisabled, isSessionExpired, deepLinkScheme);
    }

    private AlertDialog createNonAsciiErrorDialog() {
        // OK is the only way out of this dialog, and it retries login with the last known server
        // instances.
        return new AlertDialog.Builder(this)
                .setTitle(com.atlassian.confluence.server.R.string.login_invalid_header_title)
                .setMessage(com.atlassian.confluence.server.R.string.login_non_ascii_header_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().loginWithLastKnownServerInstances())
                .setCancelable(false)
                .create();
    }
}
