/*
 * Resolves a URL by posting it as JSON to the cloud site's object resolver and hands the body, or
 * the failure, to a callback. resolveLink answers from the in-memory cache when it can. Otherwise
 * it fetches on the IO dispatcher inside the given scope and caches successes only, so a URL that
 * failed is requested again on the next call.
 */
package com.atlassian.mobilekit.editor.smartlink

import android.content.Context
import android.util.LruCache
import com.atlassian.mobilekit.fabric.common.CloudConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Asks the link resolver service of the cloud site what a URL points to. The callback gets the
 * response body (JSON), or the failure: an IOException whose message holds the HTTP status
 * ("HTTP 404"), so callers can tell a missing link from other errors. Results are cached per URL
 * for the life of this resolver.
 */
class LinkResolver(
    private val scope: CoroutineScope,
    private val cloudConfig: CloudConfig,
    context: Context
) {
    private val userAgent = "${context.packageName} link resolver"
    /**
     * The cache counts entries, not bytes, so it keeps the 100 most recently used URLs; older ones
     * are dropped and fetched again when next asked for.
     */
    private val cache = LruCache<String, String>(100)

    fun resolveLink(url: String, callback: (Result<String>) -> Unit) {
        // A cache hit calls back at once on the calling thread, before resolveLink returns. A miss
        // calls back later, in the scope's own context.
        cache.get(url)?.let {
            callback(Result.success(it))
            return
        }
        scope.launch {
            // runCatching turns the IOExceptions thrown by fetch, and any other exception raised
            // while building or sending the request, into a failed Result.
            val result = withContext(Dispatchers.IO) { runCatching { fetch(url) } }
            result.getOrNull()?.let { cache.put(url, it) }
            callback(result)
        }
    }

    private fun fetch(url: String): String {
        val body = JSONObject()
            .put("resourceUrl", url)
            .toString()
            .toRequestBody(JSON)
        val request = Request.Builder()
            .url(cloudConfig.baseUrl.createServiceBaseUrl(SERVICE, trailingSlash = true) + "resolve")
            .header("User-Agent", userAgent)
            .header("X-Cloud-Id", cloudConfig.cloudId)
            .post(body)
            .build()
        // use closes the response on every path, including the two throws.
        cloudConfig.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} resolving link")
            }
            return response.body?.string() ?: throw IOException("Empty link resolver response")
        }
    }

    private companion object {
        const val SERVICE = "gateway/api/object-resolver"
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
