/*
 * Deserialises with one shared Gson instance straight from the body's character stream, then
 * checks the two required fields itself before trusting the result.
 */
package com.atlassian.server.serverinfo.service.models.parsers

import com.atlassian.server.serverinfo.service.models.LoginInfoResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.ResponseBody

/**
 * Reads a login-info body: [LoginInfoResponse.CorrectBody] when it is a JSON object with both
 * "instance-name" and "base-url", [LoginInfoResponse.MalformedBody] for anything else (an HTML page,
 * other JSON, an empty body). Closes the body.
 */
object LoginInfoParser {

    private val gson = Gson()

    fun parseToLoginInfoResponse(body: ResponseBody): LoginInfoResponse = body.use {
        try {
            // fromJson returns null for an empty body, and JsonSyntaxException and JsonIOException
            // both extend JsonParseException, so bad JSON and a failed read both end as
            // MalformedBody.
            val parsed: LoginInfoResponse.CorrectBody? =
                gson.fromJson(it.charStream(), LoginInfoResponse.CorrectBody::class.java)
            // Gson leaves absent keys null whatever the Kotlin types say
            @Suppress("SENSELESS_COMPARISON")
            if (parsed == null || parsed.instanceName == null || parsed.baseUrl == null) {
                LoginInfoResponse.MalformedBody
            } else {
                parsed
            }
        } catch (e: JsonParseException) {
            LoginInfoResponse.MalformedBody
        }
    }
}
