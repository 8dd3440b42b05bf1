/*
 * Carries service desk version details read by Gson, where version is the dotted string that
 * JiraServiceDeskInfoProvider compares against 5.7.0.
 */
package com.atlassian.server.serverinfo.service.models

import com.google.gson.annotations.SerializedName

data class ServiceDeskInfo(
    @SerializedName("version")
    val version: String,
    @SerializedName("platformVersion")
    val platformVersion: String,
    @SerializedName("buildChangeSet")
    val buildChangeSet: String,
    @SerializedName("isLicensedForUse")
    val isLicensedForUse: Boolean
)
