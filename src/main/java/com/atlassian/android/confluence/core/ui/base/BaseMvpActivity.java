/*
 * Base activity that ties a view binding, an optional toolbar and a stateful presenter into the
 * Android lifecycle. onCreate injects dependencies, inflates the binding, lets the subclass bind
 * views, sets up the toolbar and a layout listener, and registers error resolvers, in that order.
 * Lifecycle callbacks forward to the presenter: a fresh view state means onViewCreated(false), and
 * a restored one means onConfigChange or onViewCreated(true). Saving and restoring state also pass
 * the Bundle to the presenter. The message delegate is attached between onStart and onStop. Items
 * registered with autoDispose are disposed in onDestroy. The Up button follows a custom or
 * manifest parent intent, or finishes the activity when no allowed target resolves.
 */
package com.atlassian.android.confluence.core.ui.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.viewbinding.ViewBinding;

import com.atlassian.android.common.ui.messages.MessageDelegate;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError;
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError;
import com.atlassian.android.confluence.core.errors.resolver.SessionExpiredResolver;
import com.atlassian.android.confluence.core.errors.resolver.SiteDisabledResolver;
import com.atlassian.android.confluence.core.util.Disposable;
import com.atlassian.android.core.logging.LoggingPriority;
import com.atlassian.android.processor.ErrorProcessor;
import com.atlassian.android.processor.resolvers.SawyerResolver;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> extends MvpViewStateActivity<V, P, ViewState<V>> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Extra key whose Intent value overrides the manifest parent as the Up target. The key is
     * prefixed with the class name so it does not collide with other extras.
     */
    public static final String CUSTOM_PARENT = BaseMvpActivity.class.getName() + ".CUSTOM_PARENT";

    private static final String TAG = BaseMvpActivity.class.getSimpleName();

    @Inject
    protected ErrorProcessor errorProcessor;

    @Inject
    protected ConnieAnalyticsDispatcher connieAnalyticsDispatcher;

    @Inject
    protected MessageDelegate messageDelegate;

    protected B binding;

    protected View contentV;
    protected Toolbar titleTb;

    /**
     * Filled only by autoDispose and drained only in onDestroy. Items are never removed earlier.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private boolean isCollapsed;
    /**
     * Starts at 0, so the first layout with a non-zero height always counts as a change that is
     * not collapsed.
     */
    private int previousScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything below, because setupErrorHandler uses errorProcessor,
        // messageDelegate and connieAnalyticsDispatcher.
        injectDependencies();

        binding = getViewBinding();
        setContentView(binding.getRoot());

        // contentV and titleTb are read right after this call. A subclass must set them here for
        // the toolbar and the layout listener to take effect.
        bindViews();

        configureToolbar();

        if (contentV != null) {
            ViewTreeObserver viewTreeObserver = contentV.getViewTreeObserver();
            // Adding a listener to a dead ViewTreeObserver throws IllegalStateException, so the
            // listener is registered only on a live one.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(this);
            }
        }

        setupErrorHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attach and detach use the same target, content by default, so an override of
        // getMessageDelegateTarget must return a stable view.
        messageDelegate.attachToView(getMessageDelegateTarget());
    }

    @Override
    protected void onStop() {
        messageDelegate.detachFromView(getMessageDelegateTarget());
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. A missing Play Services only produces a log entry and never blocks
        // the screen.
        checkPlayServicesIsAvailable();
    }

    @Override
    protected void onDestroy() {
        for (Disposable disposable : disposables) {
            // Disposal happens before super.onDestroy, while the activity is still intact.
            disposable.onDispose();
        }
        super.onDestroy();
    }

    @Override
    public ViewState<V> createViewState() {
        return new NoOpViewState<>();
    }

    @Override
    public void onNewViewStateInstance() {
        getPresenter().onViewCreated(false);
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        if (instanceStateRetained) {
            // A retained instance survived a configuration change, so the presenter is only told
            // about the change. Otherwise the view was rebuilt from saved state.
            getPresenter().onConfigChange();
        } else {
            getPresenter().onViewCreated(true);
        }
    }

    /**
     * Adds a disposable to be collected when activity is destroyed
     *
     * @param disposable, to auto dispose onDestroy()
     * @return the disposable passed
     */
    public <T extends Disposable> T autoDispose(T disposable) {
        // Returning the same object allows wrapping at creation, for example field =
        // autoDispose(new X()).
        disposables.add(disposable);
        return disposable;
    }

    public ErrorProcessor getErrorProcessor() {
        return errorProcessor;
    }

    protected abstract void injectDependencies();

    protected abstract void bindViews();

    protected abstract B getViewBinding();

    protected View getMessageDelegateTarget() {
        return findViewById(android.R.id.content);
    }

    protected void setupErrorHandler() {
        // Errors without a specific resolver fall through to logging at ERROR priority. Session
        // timeouts and disabled sites get their own resolvers, which need this activity as
        // context.
        errorProcessor.setDefaultResolver(new SawyerResolver(TAG, LoggingPriority.ERROR));
        errorProcessor.setErrorResolver(SessionTimeoutError.class, new SessionExpiredResolver(this, messageDelegate, connieAnalyticsDispatcher));
        errorProcessor.setErrorResolver(SiteDisabledError.class, new SiteDisabledResolver(this));
    }

    @Override
    public void onGlobalLayout() {
        if (contentV == null) {
            return;
        }

        //onGlobalLayout() gets called at any layout changes.
        //If you only want to be notified when the layout changes from portrait to landscape
        //(or viceversa), you need to store the previous height and compare to the new height
        if (contentV.getHeight() != previousScreenHeight) {
            //Remember whether the content shrank and notify subclasses
            isCollapsed = contentV.getHeight() < previousScreenHeight;
            // Example: after the height drops from 1800 to 1000, the field becomes true and
            // subclasses receive true in portrait. When the height returns to 1800, the field
            // becomes false, and isCollapsed() then depends on width versus height.
            onLayoutDimensChanged(isCollapsed());

            // Stored only after notifying, so the comparison above always uses the height from the
            // previous change.
            previousScreenHeight = contentV.getHeight();
        }
    }

    /**
     * In landscape this always returns false. In portrait it returns true after a shrink, or when
     * the content is wider than it is tall, for example 1080 wide by 600 high.
     */
    protected boolean isCollapsed() {
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isCollapsed) {
                return true;
            } else {
                return contentV != null && contentV.getWidth() > contentV.getHeight();
            }
        } else {
            return false;
        }
    }

    protected void onLayoutDimensChanged(boolean isCollapsed) {
        // intentionally empty
    }

    private void configureToolbar() {
        if (titleTb != null) {
            // titleTb is optional; without it, any action bar supplied by the theme is still
            // styled below.
            setSupportActionBar(titleTb);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // applyToolbarStyles is called only when an action bar exists, so overrides may assume
            // it is non-null.
            applyToolbarStyles(actionBar);
        }

    }

    protected void applyToolbarStyles(final ActionBar actionBar) {
        //empty. Subclass customize it
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its state after the framework has saved the view hierarchy. On
        // restore, it reads its state after the views have been restored.
        getPresenter().saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        getPresenter().restoreState(state);
    }

    /*--- Navigation ---*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            navigateUp();
            // Returning true marks the Home item as handled, so the superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The default stack holds just the Up intent. Subclasses can override this to add intermediate
     * screens.
     */
    protected TaskStackBuilder recreateTaskStack(Intent upIntent) {
        return TaskStackBuilder.create(this).addNextIntent(upIntent);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void navigateUp() {
        Intent navigateUpIntent;
        // The typed getParcelableExtra overload exists from API 33, so older releases use the
        // untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            navigateUpIntent = getIntent().getParcelableExtra(CUSTOM_PARENT, Intent.class);
        } else {
            navigateUpIntent = getIntent().getParcelableExtra(CUSTOM_PARENT);
        }
        // use Android provided way if the intent is not provided
        if (navigateUpIntent == null) {
            Sawyer.safe.d(TAG, "Custom up intent is null, attempting to create one using parent");

            // Falls back to the manifest-declared parent. The result stays null when none is
            // declared.
            navigateUpIntent = NavUtils.getParentActivityIntent(this);
        }

        // only navigate if target activity can be found
        ComponentName upTarget = navigateUpIntent == null ? null : navigateUpIntent.resolveActivity(getPackageManager());
        // Navigates only when the intent resolves to an activity in this exact package. A null
        // intent, an unresolved one or any other package finishes the activity instead.
        boolean canNavigateUp = upTarget != null && upTarget.getPackageName().equals("com.atlassian.confluence.server");
        if (canNavigateUp) {
            // When this activity is the task root, there is nothing below it to return to, so the
            // parent stack is rebuilt and started.
            if (NavUtils.shouldUpRecreateTask(this, navigateUpIntent) || isTaskRoot()) {
                Sawyer.safe.d(TAG, "Current Activity is root, recreating task stack to navigate up");

                recreateTaskStack(navigateUpIntent).startActivities();
            } else {
                Sawyer.safe.d(TAG, "Navigating up");

                NavUtils.navigateUpTo(this, navigateUpIntent);
            }
        } else {
            finish();
        }
    }

    private void checkPlayServicesIsAvailable() {
        int googlePlayServicesAvailableResult = GoogleApiAvailability.getInstance()
                                                                     .isGooglePlayServicesAvailable(this);
        if (googlePlayServicesAvailableResult != ConnectionResult.SUCCESS) {
            // The failure is reported as a wtf log with a Throwable attached. Nothing else reacts
            // to it.
            Sawyer.safe.wtf(TAG, new Throwable("analytics - play services missing"), "Google Play Services missing");
        }
    }
}
