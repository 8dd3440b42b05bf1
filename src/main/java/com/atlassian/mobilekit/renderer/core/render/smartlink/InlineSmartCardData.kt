/*
 * An immutable holder filled by SmartLinkDataParser. An unresolved link has a null title, no
 * iconUrl and no status, and its reason is kept in analyticsData.
 */
package com.atlassian.mobilekit.renderer.core.render.smartlink

import androidx.annotation.DrawableRes
import com.atlassian.mobilekit.fabric.analytics.FabricAnalyticsTracker.UnresolvedSmartLinkReason
import com.atlassian.mobilekit.renderer.core.render.status.StatusColor

/**
 * What an inline smart link shows once resolved: its title (null to show the URL), the icon (from
 * [iconUrl], or [iconResource] when there is no URL or it can't be loaded) and an optional status
 * lozenge.
 */
internal class InlineSmartCardData(
    val title: String?,
    val url: String,
    val iconUrl: String?,
    @DrawableRes val iconResource: Int,
    val status: Status?,
    val analyticsData: AnalyticsData
) {
    /**
     * A lozenge's text and colour; the parser maps the tag's appearance to the colour.
     */
    class Status(val name: String, val color: StatusColor)

    /**
     * Ties the resolve events together: the provider's definition id, the render's id, and why
     * the link couldn't be resolved (null when it was).
     */
    class AnalyticsData(val definitionId: String, val id: String, val reason: UnresolvedSmartLinkReason?)
}
