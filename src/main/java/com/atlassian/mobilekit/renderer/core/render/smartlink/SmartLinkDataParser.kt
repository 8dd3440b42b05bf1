/*
 * extractJsonData is the only entry point. It returns null only for unreadable JSON or a missing
 * meta object, works out an unresolved reason from meta, and otherwise builds the card from data,
 * falling back to the requested URL and the default icon.
 */
package com.atlassian.mobilekit.renderer.core.render.smartlink

import com.atlassian.mobilekit.fabric.analytics.FabricAnalyticsTracker.UnresolvedSmartLinkReason
import com.atlassian.mobilekit.renderer.core.render.status.StatusColor
import com.atlassian.mobilekit.renderer.nativerenderer.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a link resolver response: {"meta": {"access", "visibility", "definitionId"}, "data":
 * {"name", "url", "icon": {"url"}, "generator": {"icon": {"url"}}, "tag": {"name",
 * "appearance"}}}.
 */
internal object SmartLinkDataParser {

    private const val ACCESS_GRANTED = "granted"
    private const val ACCESS_UNAUTHORIZED = "unauthorized"
    private const val VISIBILITY_NOT_FOUND = "not_found"

    /**
     * Null when the response isn't JSON with a "meta" object. A link the user may not see, or that
     * wasn't found, keeps its URL as title and carries the reason.
     */
    fun extractJsonData(json: String, url: String, analyticsID: String): InlineSmartCardData? {
        val root = try {
            JSONObject(json)
        } catch (e: JSONException) {
            return null
        }
        val meta = root.optJSONObject("meta") ?: return null
        // A missing definitionId becomes an empty string.
        val definitionId = meta.optString("definitionId", "")
        // Order matters: not_found visibility wins over access, and a missing access counts as
        // granted. unauthorized gives UNAUTHORIZED, and any other access value, such as forbidden,
        // gives FORBIDDEN.
        val reason = when {
            meta.optString("visibility") == VISIBILITY_NOT_FOUND -> UnresolvedSmartLinkReason.NOT_FOUND
            meta.optString("access", ACCESS_GRANTED) == ACCESS_GRANTED -> null
            meta.optString("access") == ACCESS_UNAUTHORIZED -> UnresolvedSmartLinkReason.UNAUTHORIZED
            else -> UnresolvedSmartLinkReason.FORBIDDEN
        }
        val analyticsData = InlineSmartCardData.AnalyticsData(definitionId, analyticsID, reason)
        val data = root.optJSONObject("data")
        // A resolved response without data also gets the fallback card, with no reason.
        if (reason != null || data == null) {
            return InlineSmartCardData(null, url, null, R.drawable.renderer_ic_smart_link, null, analyticsData)
        }
        // The link's own icon wins over its generator's.
        val iconUrl = data.optJSONObject("icon")?.optStringOrNull("url")
            ?: data.optJSONObject("generator")?.optJSONObject("icon")?.optStringOrNull("url")
        // A tag without a name gives no status, and an unknown appearance gives NEUTRAL.
        val status = data.optJSONObject("tag")?.let { tag ->
            tag.optStringOrNull("name")?.let { InlineSmartCardData.Status(it, colorOf(tag.optString("appearance"))) }
        }
        // The URL from data replaces the requested one when it is present.
        return InlineSmartCardData(
            title = data.optStringOrNull("name"),
            url = data.optStringOrNull("url") ?: url,
            iconUrl = iconUrl,
            iconResource = R.drawable.renderer_ic_smart_link,
            status = status,
            analyticsData = analyticsData
        )
    }

    /**
     * The isNull check stops a JSON null from coming back as the text "null"; an empty string also
     * becomes null.
     */
    private fun JSONObject.optStringOrNull(key: String): String? =
        if (has(key) && !isNull(key)) optString(key).takeIf { it.isNotEmpty() } else null

    private fun colorOf(appearance: String): StatusColor = when (appearance) {
        "success" -> StatusColor.GREEN
        "inprogress" -> StatusColor.BLUE
        "removed" -> StatusColor.RED
        "moved" -> StatusColor.YELLOW
        "new" -> StatusColor.PURPLE
        else -> StatusColor.NEUTRAL
    }
}
