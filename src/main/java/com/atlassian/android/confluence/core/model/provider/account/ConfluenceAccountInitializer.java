/*
 * An AccountInitializer that can also be told to log out.
 */
package com.atlassian.android.confluence.core.model.provider.account;

public interface ConfluenceAccountInitializer extends AccountInitializer {
    void logout();
}
