/*
 * Result of registering an account: the account plus a boolean change flag.
 */
package com.atlassian.server.common.account.provider

import com.atlassian.server.common.account.model.Account

data class AccountRegistrationInfo(
    val account: Account,
    val isAccountChanged: Boolean
)
