/*
 * Keeps the signed-in account as a cached Observable that registration and lookup share, and
 * leaves fetching an account from the server to subclasses through getFreshAccount.
 * getCurrentAccount loads the current account from the database on first use, and registerAccount
 * replaces the cache with a freshly fetched account. ensureFresh fetches an account again once it
 * has expired. Every account that is loaded or registered passes through setDbQueriesAndInit,
 * which points the database client at that user and then hands the account to the
 * AccountInitializer. None of this runs until the returned streams are subscribed.
 */
package com.atlassian.android.confluence.core.model.provider.account;

import com.atlassian.android.common.utils.Optional;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.common.utils.TimeUtilsKt;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.model.user.AccountConversion;
import com.atlassian.android.confluence.db.DbClient;

import okhttp3.HttpUrl;

import org.joda.time.DateTime;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Single;

public abstract class BaseAccountProvider implements AccountProvider {
    private final AccountInitializer accountInitializer;
    protected final DbClient dbClient;
    /**
     * Null until the first load or registration. cache() makes the database read and
     * initialization run once and replays the result to later subscribers.
     */
    private Observable<Account> currentAccount;

    BaseAccountProvider(AccountInitializer accountInitializer, DbClient dbClient) {
        this.accountInitializer = accountInitializer;
        this.dbClient = dbClient;
    }

    @Override
    public Observable<AccountRegistrationInfo> registerAccount(
            final HttpUrl baseUrl, final String instanceKey, final String cookie,
            final String proxyAuthenticationString, final String proxyAuthenticationRealm, final String displayInstanceName) {
        // On a successful fetch, every other stored account is logged out before the new one is
        // initialized.
        Observable<Account> network = getFreshAccount(baseUrl, proxyAuthenticationString, proxyAuthenticationRealm, instanceKey)
                .doOnNext(account -> {
                    dbClient.accounts().logoutAllExcept(account.getUniqueId());
                    setDbQueriesAndInit(account);
                });

        Observable<AccountRegistrationInfo> registration;
        // When an account is already known, its first cached value is paired with the fresh one,
        // and the flag is true when the two compare as different.
        if (currentAccount != null) {
            registration = network.zipWith(
                    currentAccount.first(),
                    (networkAccount, cachedAccount) -> new AccountRegistrationInfo(networkAccount, networkAccount.compareTo(cachedAccount) != 0));
        } else {
            registration = network.map(networkAccount -> new AccountRegistrationInfo(networkAccount, false));
        }

        // Once registration emits, the cache holds the new account, so later getCurrentAccount
        // calls return it without reading the database.
        return registration.doOnNext(initAccountInfo ->
                this.currentAccount = Observable.just(initAccountInfo.getAccount()).cache());
    }

    @Override
    public Observable<Account> getCurrentAccount() {
        return getCurrentAccount(true);
    }

    @Override
    public Observable<Account> getCurrentAccount(boolean refreshAccessToken) {
        // The chain is built once and shared, and an empty database result becomes
        // AccountNotAvailable. doOnError clears the field so that the next call rebuilds the chain
        // instead of replaying the cached error.
        if (currentAccount == null) {
            currentAccount = dbClient.accounts().getCurrentAccount()
                    .map(account -> {
                        Account conversionAccount = AccountConversion.INSTANCE.dbToAccount(account);
                        setDbQueriesAndInit(conversionAccount);
                        return conversionAccount;
                    })
                    .switchIfEmpty(Observable.error(new AccountNotAvailable()))
                    .doOnError(throwable -> currentAccount = null)
                    .cache();
        }
        if (refreshAccessToken) {
            // The expiry check runs on each subscription, not once inside the cache.
            return currentAccount.flatMap(this::ensureFresh);
        }
        return currentAccount;
    }

    @Override
    public Single<Optional<Account>> findCurrentAccount() {
        // Reads the database directly without touching the cached account, and still initializes
        // any account it finds. No account gives an absent Optional rather than an error.
        return dbClient.accounts().findCurrentAccount().map(dbAccountOptional -> {
            if (dbAccountOptional.isPresent()) {
                Account account = AccountConversion.INSTANCE.dbToAccount(dbAccountOptional.get());
                setDbQueriesAndInit(account);
                return Optional.of(account);
            }
            return Optional.absent();
        });
    }

    @Override
    public void logout() {
        dbClient.accounts().logout();
    }

    /**
     * registerAccount and ensureFresh both pass the proxy authentication string and realm as the
     * second and third arguments, and the instance key last.
     */
    protected abstract Observable<Account> getFreshAccount(
            final HttpUrl baseUrl, String authenticationString, String realm, String instanceName);

    Observable<Account> ensureFresh(final Account account) {
        StateUtils.checkNotNull(account, "BaseAccountProvider::ensureFresh account must not be null");
        // An account is fetched again only when expiredAt reports it expired at the current time
        // in epoch seconds; otherwise it is emitted unchanged.
        if (account.expiredAt(TimeUtilsKt.getEpochSeconds(DateTime.now()))) {
            Account.ProxyAuth proxyAuth = account.getProxyAuth();
            // When the refresh fails, an HTTP 401 is passed on as an error, while any other
            // failure falls back to emitting the existing account.
            return getFreshAccount(
                    account.getBaseUrl(),
                    proxyAuth != null ? proxyAuth.getAuthenticationString() : null,
                    proxyAuth != null ? proxyAuth.getRealm() : null,
                    account.getInstanceKey())
                    .onErrorResumeNext(throwable -> {
                        if (throwable instanceof HttpException) {
                            // 401 = Unauthorized, the refresh failed
                            if (((HttpException) throwable).code() == 401) {
                                return Observable.error(throwable);
                            }
                        }
                        return Observable.just(account);
                    });

        }
        return Observable.just(account);
    }

    /**
     * The database client is switched to the account's unique id before the initializer is told
     * about the account.
     */
    private void setDbQueriesAndInit(final Account account) {
        StateUtils.checkNotNull(account, "BaseAccountProvider::setDbQueriesAndInit account must not be null");
        dbClient.updateClientsWithUser(account.getUniqueId());
        accountInitializer.initWithAccount(account);
    }

}
