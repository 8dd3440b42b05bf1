/*
 * Registers and unregisters this device for push notifications per account, keeping a local
 * registration table in step with the server's push REST API. register pairs the current account
 * with a push token, calls deleteNonMatching for that user and token, then returns the stored
 * registration id or, when none exists, registers with the server and saves the new id. unregister
 * removes the id on the server, then deletes the row on success or marks it dirty on failure.
 * Dirty rows, which markRegistrationsDirty can also set in bulk, are unregistered later by
 * cleanupRegistrations. Each server call builds a new REST client from the shared OkHttpClient and
 * session cookie store.
 */
package com.atlassian.android.confluence.core.model.provider.push;

import android.util.Pair;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.android.confluence.db.repository.PushRegistrationRepository;
import com.atlassian.android.confluence.db.room.push.DbPushRegistration;
import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.push.RestPushNotificationClient;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.server.common.SessionCookieStore;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Completable;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefaultRegistrationProvider implements RegistrationProvider {
    private static final String TAG = DefaultRegistrationProvider.class.getSimpleName();

    private final String deviceType;
    private final String build;
    private final String installationId;
    private final AccountProvider accountProvider;
    private final PushRegistrationRepository dbClient;
    private final TokenProvider tokenProvider;
    private final OkHttpClient okHttpClient;
    private final SessionCookieStore sessionCookieStore;
    private final Action1<RegistrationDetails> deleteInvalidRegistrations;
    private final Func1<RegistrationDetails, Observable<String>> getRegistrationId;

    public DefaultRegistrationProvider(
        String deviceType,
        String build,
        String installationId,
        AccountProvider accountProvider,
        DbClient client,
        TokenProvider tokenProvider,
        OkHttpClient okHttpClient,
        SessionCookieStore sessionCookieStore) {
        this.deviceType = deviceType;
        this.build = build;
        this.installationId = installationId;
        this.accountProvider = accountProvider;
        this.dbClient = client.pushRegistrations();
        this.tokenProvider = tokenProvider;
        this.okHttpClient = okHttpClient;
        this.sessionCookieStore = sessionCookieStore;
        // Runs as a side effect on every emitted details, before the id lookup, so the lookup only
        // sees rows that survived deleteNonMatching.
        this.deleteInvalidRegistrations =
            registrationDetails -> dbClient.deleteNonMatching(registrationDetails.account
                .getUserKey(), registrationDetails.token);
        // The server registration is subscribed only if the stored-id lookup completes without
        // emitting.
        this.getRegistrationId =
            registrationDetails -> dbClient.getRegistrationId(registrationDetails.account.getUserKey())
                .switchIfEmpty(registerPushSubscription(registrationDetails));
    }

    @Override
    public Observable<String> register(String token) {
        return registrationDetails(token)
            .doOnNext(deleteInvalidRegistrations)
            .flatMap(getRegistrationId);
    }

    /**
     * Passing null makes registrationDetails take the token from TokenProvider instead of a fixed
     * value.
     */
    @Override
    public Observable<String> register() {
        return register(null);
    }

    /**
     * With no stored id nothing is emitted and the server is not called. On failure the row is
     * marked dirty so cleanup retries it, and the error still reaches the subscriber.
     */
    @Override
    public Observable<String> unregister() {
        return getCurrentAccount()
            .flatMap(account ->
                dbClient.getRegistrationId(account.getUserKey())
                    .flatMap(registrationId -> getRestClient(account)
                        .unregister(registrationId, account.getUserKey(), deviceType, build)
                        .map(v -> registrationId)
                        .doOnNext(dbClient::deleteRegistration)
                        .doOnError(e -> dbClient.markDirty(registrationId))
            ));
    }


    @Override
    public Completable markRegistrationsDirty() {
        // markAllDirty is deferred until the Completable is subscribed.
        return Completable.fromAction(dbClient::markAllDirty);
    }

    @Override
    public Completable cleanupRegistrations() {
        // zipWith pairs the first dirty list with the first current account. If either emits
        // nothing, no cleanup runs.
        return dbClient.getDirtyRegistrations()
            .zipWith(accountProvider.getCurrentAccount(), Pair::new)
            .flatMapCompletable(this::cleanupRegistrations)
            .toCompletable();
    }

    private Completable cleanupRegistrations(Pair<List<DbPushRegistration>, Account> pair) {
        final List<DbPushRegistration> dirtyPushRegistrations = pair.first;
        final Account currentAccount = pair.second;
        // deleteRegistration swallows its errors and emits one id per success, so a count below
        // the list size means a failure. For example, with 3 dirty rows and 1 failing, the count
        // is 2, which is less than 3, so CleanupFailed is raised. An empty list counts 0 and
        // completes.
        final int agreedUponSize = dirtyPushRegistrations.size();

        return Observable.from(dirtyPushRegistrations)
            .flatMap(dirtyPushRegistration -> deleteRegistration(currentAccount, dirtyPushRegistration))
            .count()
            .flatMapCompletable(fireFailureIfAnErrorFound(agreedUponSize))
            .toCompletable();
    }

    private Func1<Integer, Completable> fireFailureIfAnErrorFound(int agreedUponSize) {
        return count -> {
            if (count < agreedUponSize) {
                return Completable.error(new CleanupFailed());
            }
            return Completable.complete();
        };
    }

    private Observable<? extends String> deleteRegistration(
        Account account,
        DbPushRegistration dirtyPushRegistration
    ) {
        final String authenticationString;
        final String realm;

        final Account.ProxyAuth proxyAuth = account.getProxyAuth();

        // The current account's proxy credentials are sent only when the dirty row belongs to the
        // same user. Rows of other users go out without them.
        if (proxyAuth == null || !dirtyPushRegistration.getUserKey().equals(account.getUserKey())) {
            authenticationString = realm = null;
        } else {
            authenticationString = proxyAuth.getAuthenticationString();
            realm = proxyAuth.getRealm();
        }

        // The REST URL stored with the row is used rather than the current account's base URL, so
        // rows saved for another site still reach that site.
        return getRestClient(dirtyPushRegistration.getRestUrl(), authenticationString, realm)
            .unregister(
                dirtyPushRegistration.getRegistrationId(),
                dirtyPushRegistration.getUserKey(),
                deviceType,
                build
            )
            .map(v -> dirtyPushRegistration.getRegistrationId())
            .doOnError(e -> Sawyer.unsafe.wtf(TAG, e, "Error cleaning up push registration"))
            .onErrorResumeNext(Observable.empty())
            .doOnNext(dbClient::deleteRegistration);
    }

    @Override
    public Observable<Boolean> hasValidSubscription() {
        // Emits true at the first row that is not dirty, and false if no such row is found or the
        // list is empty.
        return dbClient.getAllRegistrations()
            .flatMapIterable(list -> list)
            .map(it -> !it.getDirty())
            .filter(it -> it)
            .firstOrDefault(false);
    }

    private Observable<Account> getCurrentAccount() {
        // A null account is filtered into an empty result, and any error is replaced by
        // AccountNotAvailable, which drops the original cause.
        return accountProvider.getCurrentAccount(false)
            .filter(account -> account != null)
            .onErrorResumeNext(Observable.error(new AccountNotAvailable()));
    }

    private Observable<RegistrationDetails> registrationDetails(String token) {
        // combineLatest emits once both sources have emitted, then again whenever either emits, so
        // register can produce more than one id.
        return Observable
            .combineLatest(
                getCurrentAccount(),
                token == null
                    ? tokenProvider.getToken()
                    : Observable.just(token),
                RegistrationDetails::new);
    }

    private Observable<String> registerPushSubscription(RegistrationDetails registrationDetails) {
        return getRestClient(registrationDetails.account)
            .register(deviceType, build, registrationDetails.token, installationId)
            .doOnNext(registrationId -> dbClient.save(new DbPushRegistration(
                0,
                registrationId,
                registrationDetails.account.getUserKey(),
                false,
                registrationDetails.token,
                registrationDetails.account.getBaseUrl().toString())));
    }

    /**
     * Builds a fresh client per call, using the account's proxy authentication and realm when
     * present and nulls otherwise. The base URL string also keys the cookie jar.
     */
    RestPushNotificationClient getRestClient(Account account) {
        final String baseUrl = account.getBaseUrl().toString();

        final String authenticationString;
        final String realm;

        final Account.ProxyAuth proxyAuth = account.getProxyAuth();
        if (proxyAuth != null) {
            authenticationString = proxyAuth.getAuthenticationString();
            realm = proxyAuth.getRealm();
        } else {
            authenticationString = null;
            realm = null;
        }

        final RestClient restClient = new RestClient(
            okHttpClient,
            sessionCookieStore.createCookieJar(baseUrl),
            sessionCookieStore.createInterceptor(),
            baseUrl,
            authenticationString,
            realm);
        return restClient.pushNotifications();
    }

    /**
     * Used by cleanup, where the URL and credentials come from a stored row rather than from an
     * account.
     */
    RestPushNotificationClient getRestClient(String baseUrl, String authenticationString, String realm) {
        final RestClient restClient = new RestClient(
            okHttpClient,
            sessionCookieStore.createCookieJar(baseUrl),
            sessionCookieStore.createInterceptor(),
            baseUrl,
            authenticationString,
            realm);
        return restClient.pushNotifications();
    }

    /**
     * Carries the account and token combined by registrationDetails into the delete, lookup and
     * register steps.
     */
    static class RegistrationDetails {
        final Account account;
        final String token;

        public RegistrationDetails(Account account, String token) {
            this.account = account;
            this.token = token;
        }
    }
}
