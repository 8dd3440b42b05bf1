/*
 * Converts between Account and the DbAccount database entity and back. The proxy credentials
 * become two nullable columns, and the group list becomes a JSON string through one shared Gson
 * instance. Reading back builds a fresh User and Account, so the Account init block checks the
 * required fields again and recomputes uniqueId.
 */
package com.atlassian.android.confluence.core.model.model.user

import com.atlassian.android.confluence.db.room.account.DbAccount
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl.Companion.toHttpUrl

object AccountConversion {

    private val GSON = Gson()

    fun accountToDb(account: Account): DbAccount {
        // uniqueId becomes the entity's first column. Gson turns a null group list into the string
        // "null", which fromJson reads back as null.
        return DbAccount(account.uniqueId,
                account.proxyAuth?.authenticationString,
                account.proxyAuth?.realm,
                account.baseUrl.toString(),
                account.instanceKey,
                account.email,
                account.username,
                account.userDisplayName,
                account.isUserActive,
                account.profilePicture,
                account.userKey,
                account.currentAccount,
                account.receivedDateInUnixTimeInUtc,
                GSON.toJson(account.groups),
                account.instanceDisplayName,
                account.isAnalyticsEnabled,
                account.useNewMetadataAPI)
    }

    fun dbToAccount(dbAccount: DbAccount): Account {
        // The anonymous TypeToken subclass keeps the generic List<UserGroup> type at runtime, so
        // Gson creates UserGroup elements.
        val groupsType = object : TypeToken<List<UserGroup>>() {}.type
        val groups = GSON.fromJson<MutableList<UserGroup>>(dbAccount.groups, groupsType)
        // The new Account computes its uniqueId from userKey and instanceKey; the stored uniqueId
        // column is not read back here.
        return Account(
                dbAccount.baseUrl.toHttpUrl(),
                Account.ProxyAuth.createFrom(dbAccount.proxyAuthenticationString, dbAccount.proxyAuthRealm),
                dbAccount.instanceKey,
                User(dbAccount.email, dbAccount.userName, dbAccount.displayName, dbAccount.isActive,
                        dbAccount.profilePicture, dbAccount.userKey, groups), dbAccount.isCurrent,
                dbAccount.receivedDateInUnixTimeInUtc,
                dbAccount.instanceDisplayName,
                dbAccount.isAnalyticsEnabled,
                dbAccount.useNewMetadataApi)
    }
}
