/*
 * Models a login-info reply as either the data-free MalformedBody object or a CorrectBody whose
 * instance name and base URL Gson reads from hyphenated JSON keys.
 */
package com.atlassian.server.serverinfo.service.models

import com.google.gson.annotations.SerializedName

sealed class LoginInfoResponse {

    object MalformedBody : LoginInfoResponse()

    data class CorrectBody(

        @SerializedName("instance-name")
        val instanceName: String,
        @SerializedName("base-url")
        val baseUrl: String
    ) : LoginInfoResponse()
}
