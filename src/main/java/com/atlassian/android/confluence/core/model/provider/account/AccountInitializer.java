package com.atlassian.android.confluence.core.model.provider.account;

import com.atlassian.android.confluence.core.model.model.user.Account;

/**
 * Provides initialization to clients that need a new instances of {@link Account} provided
 * on login and on refresh
 */
public interface AccountInitializer {
    /**
     * @param account that the client should initialize with
     */
    void updateAccount(Account account);

    /**
     * @param account that the client should initialize with
     */
    void initWithAccount(Account account);

}
