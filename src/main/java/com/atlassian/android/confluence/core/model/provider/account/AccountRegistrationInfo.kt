/*
 * The result of registerAccount: the Account together with a boolean flag.
 */
package com.atlassian.android.confluence.core.model.provider.account

import com.atlassian.android.confluence.core.model.model.user.Account

data class AccountRegistrationInfo(
    val account: Account,
    val isAccountChanged: Boolean
)
