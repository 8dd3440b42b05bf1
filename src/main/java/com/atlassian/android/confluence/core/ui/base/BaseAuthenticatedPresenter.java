/*
 * Base presenter for screens that need a signed-in account. The constructor rejects a null
 * AccountComponent, lets the subclass inject the account, provider, analytics and logger fields,
 * and then subscribes to the provider's current-account stream. Each emitted account reaches
 * onAccountUpdated, which by default records an eyeball event. The subscription is added to
 * onDestroyCompositeSubscription, so it is released along with that composite.
 */
package com.atlassian.android.confluence.core.ui.base;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.analytics.EyeballEventLogger;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Inject;

public abstract class BaseAuthenticatedPresenter<V extends MvpView> extends BaseMvpPresenter<V> {

    @Inject
    protected Account account;

    @Inject
    protected AccountProvider accountProvider;

    @Inject
    protected ConnieAnalyticsDispatcher analytics;

    @Inject
    protected EyeballEventLogger eyeballEventLogger;

    public BaseAuthenticatedPresenter(AccountComponent accountComponent, DaggerModule... modules) {
        StateUtils.checkNotNull(accountComponent, "BaseAuthenticatedPresenter::<init> accountComponent cannot be null");
        // This runs inside the base constructor, before the subclass's field initializers and
        // constructor body. An implementation must therefore not rely on its own fields here. It
        // must also set accountProvider and eyeballEventLogger, because the next call uses them.
        injectDependencies(accountComponent, modules);
        getCurrentAccount();
    }

    protected abstract void injectDependencies(AccountComponent component, DaggerModule... modules);

    protected void getCurrentAccount() {
        onDestroyCompositeSubscription.add(
                accountProvider.getCurrentAccount()
                               .compose(applySchedulers())
                               .subscribe(new BaseSubscriber<Account>() {
                                   @Override
                                   public void onNext(final Account account) {
                                       onAccountUpdated(account);
                                   }
                               })
        );
    }

    /**
     * Subclasses that override this should call super to keep the eyeball tracking. This method
     * does not replace the injected account field.
     */
    protected void onAccountUpdated(final Account account) {
        eyeballEventLogger.trackEyeBallEvent();
    }
}
