/*
 * Renders a smart link node into an Editable and, when the config allows, upgrades that text in
 * place once the link resolves. The URL and a trailing space are written first and wrapped in a
 * clickable URL span. That span is the shared anchor for the later steps: the title, status and
 * icon steps each read its current bounds from the Editable instead of keeping offsets, because
 * each edit shifts the text. Analytics events for one instance share a random ID and follow the
 * order initialized, resolving, then resolved or unresolved. Icon bitmaps load on the default
 * dispatcher, and the Editable is only touched again after switching to the main dispatcher.
 */
package com.atlassian.mobilekit.renderer.core.render.smartlink

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.URLSpan
import android.view.View
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.datakit.imageloader.CacheStrategy
import com.atlassian.mobilekit.datakit.imageloader.DiskStrategy
import com.atlassian.mobilekit.datakit.imageloader.ImageLoader
import com.atlassian.mobilekit.datakit.imageloader.ImageModel
import com.atlassian.mobilekit.datakit.imageloader.Placeholder
import com.atlassian.mobilekit.editor.smartlink.LinkResolver
import com.atlassian.mobilekit.fabric.analytics.FabricAnalyticsTracker.UnresolvedSmartLinkReason
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.fabric.common.CloudConfig
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.model.getOrNull
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.RendererAnalyticsTracker
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.OnUrlClickListener
import com.atlassian.mobilekit.renderer.core.render.span.InlineSmartCardIconSpan
import com.atlassian.mobilekit.renderer.core.render.status.StatusLozenge
import com.atlassian.mobilekit.renderer.nativerenderer.NativeRendererComponent
import com.atlassian.mobilekit.renderer.nativerenderer.NativeRendererConfig
import com.atlassian.mobilekit.renderer.nativerenderer.R
import com.atlassian.mobilekit.servicelocator.ContextSearch
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartLinkRender(
    renderer: BaseRenderer,
    private val handler: Handler,
    private val imageLoader: ImageLoader,
    linkResolver: LinkResolver?,
    private val dispatcherProvider: DispatcherProvider,
    private val overrideUrl: String?,
    private val analyticsTracker: RendererAnalyticsTracker = createAnalyticsTracker(renderer.context)
) : TypeRender(renderer) {

    /**
     * A resolver passed in wins; otherwise one is built from the handler's cloud config. If both
     * are null this stays null and resolution is skipped, though the resolving event is still
     * tracked.
     */
    private val linkResolver = linkResolver ?: handler.cloudConfig?.let {
        LinkResolver(handler.scope, it, renderer.context)
    }
    /**
     * One random ID per instance links its initialized, resolving and resolved or unresolved
     * events.
     */
    private val analyticsID = UUID.randomUUID().toString()

    init {
        analyticsTracker.trackSmartLinkInitialized(analyticsID)
    }

    override fun from(out: Editable, content: Content) {
        super.from(out, content)
        // overrideUrl takes priority over the node's url attribute. Without an override, attrs!!
        // throws when the node has no attrs. A missing url returns before anything is written.
        val url = overrideUrl ?: content.attrs!!["url"]?.toString() ?: return
        out.append(url).append(" ")
        val urlSpan = makeUrlSpan(url, handler.onUrlClickListener)
        // The span runs from start to the end of the text, so it covers the URL and its trailing
        // space. renderLinkTitle later replaces exactly that range.
        out.setSpan(urlSpan, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (handler.nativeRendererConfig.isSmartLinkEnabled) {
            resolveSmartLink(url, out, urlSpan)
        }
    }

    /**
     * Only the 404 branch includes safeDebugMessage, which is either the URL or the raw response,
     * and it uses the unsafe channel. Every other failure logs just msg.
     */
    private fun logError(ex: Throwable, msg: String, safeDebugMessage: String) {
        // A 404 can only be recognised from the exception message; it is logged as a warning
        // instead of an error.
        if (ex is IOException && ex.message?.contains("404") == true) {
            Sawyer.unsafe.w(SMART_LINK_RENDER_TAG, ex, "$msg $safeDebugMessage")
        } else {
            Sawyer.safe.wtf(SMART_LINK_RENDER_TAG, ex, msg)
        }
    }

    private fun resolveSmartLink(url: String, out: Editable, urlSpan: URLSpan) {
        // This is tracked with an empty definition id because nothing is known about the link yet.
        analyticsTracker.trackSmartLinkUnresolved("", analyticsID, UnresolvedSmartLinkReason.RESOLVING.string)
        linkResolver?.resolveLink(url) { result: Result<String> ->
            result.fold(
                {
                    try {
                        val data = SmartLinkDataParser.extractJsonData(it, url, analyticsID)
                        if (data != null) {
                            renderSmartLink(data, out, urlSpan)
                            data.analyticsData.run {
                                if (reason == null) {
                                    analyticsTracker.trackSmartLinkResolved(definitionId, id)
                                } else {
                                    analyticsTracker.trackSmartLinkUnresolved(definitionId, id, reason.string)
                                }
                            }
                        } else {
                            // A null parse result counts as ERRORED, since trackFailedResolve gets
                            // no throwable.
                            trackFailedResolve(null)
                        }
                    } catch (ex: Exception) {
                        // A parse or render exception is only logged with the raw response; no
                        // unresolved event is tracked for it.
                        logError(ex, "Can't render smartlink", it)
                    }
                },
                {
                    logError(it, "Can't resolve url", url)
                    trackFailedResolve(it)
                }
            )
        }
    }

    private class CustomURLSpan(url: String, private val onUrlClickListener: OnUrlClickListener) : URLSpan(url) {
        override fun onClick(widget: View) = onUrlClickListener.onUrlClicked(url)
    }

    /**
     * The order matters. The title rewrite resets the span bounds, status then inserts after the
     * span's end, and the icon uses the two characters before its start.
     */
    private fun renderSmartLink(data: InlineSmartCardData, out: Editable, urlSpan: URLSpan) {
        renderLinkTitle(data, out, urlSpan)
        renderStatus(data, out, urlSpan)
        renderIcon(data, out, urlSpan)
    }

    private fun renderLinkTitle(data: InlineSmartCardData, out: Editable, urlSpan: URLSpan) {
        val spanStart = out.getSpanStart(urlSpan)
        val spanEnd = out.getSpanEnd(urlSpan)

        // For a title such as Page, this gives two non-breaking spaces, Page and a space, seven
        // characters in all. A null or blank title falls back to data.url.
        val title = "\u00A0\u00A0" + (data.title.takeIf { !it.isNullOrBlank() } ?: data.url) + " "
        out.replace(spanStart, spanEnd, title)
        val titleEnd = spanStart + title.length

        // The span is re-attached so that only the visible title is clickable. With spanStart s,
        // it covers s+2 until s+6, leaving out the two leading spaces and the trailing space.
        out.removeSpan(urlSpan)
        out.setSpan(urlSpan, spanStart + 2, titleEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun renderIcon(data: InlineSmartCardData, out: Editable, urlSpan: URLSpan) =
        if (data.iconUrl != null) {
            // The icon image is loaded with disk caching for all data. If it can't be loaded as a
            // bitmap, the code falls back to iconResource.
            handler.scope.launch(dispatcherProvider.default) {
                val bitmapOrNull = imageLoader.load(
                    renderer.context,
                    ImageModel.URL(data.iconUrl),
                    Placeholder.FromResource(R.drawable.ak_add_circle),
                    cacheStrategy = CacheStrategy(DiskStrategy.All, false)
                ).asBitmap().getOrNull()
                val drawable = bitmapOrNull?.let {
                    BitmapDrawable(renderer.context.resources, it)
                } ?: renderer.context.getDrawable(data.iconResource)
                if (drawable == null) {
                    Sawyer.safe.wtf(SMART_LINK_RENDER_TAG, IllegalStateException(), "Smart link icon is null")
                } else {
                    // The Editable is only changed on the main dispatcher.
                    withContext(dispatcherProvider.main) {
                        renderIcon(out, urlSpan, drawable)
                    }
                }
            }
        } else {
            renderer.context.getDrawable(data.iconResource)?.let {
                renderIcon(out, urlSpan, it)
            }
        }

    private fun renderIcon(out: Editable, urlSpan: URLSpan, icon: Drawable) {
        // Going back two characters from the span start lands on the first non-breaking space,
        // which is where the icon span is placed. If the span is gone, getSpanStart gives -1, so
        // the result is negative and the icon is skipped.
        val linkStart = out.getSpanStart(urlSpan) - 2
        if (linkStart >= 0) {
            out.setSpan(
                InlineSmartCardIconSpan(renderer.context, icon),
                linkStart,
                linkStart + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun renderStatus(data: InlineSmartCardData, out: Editable, urlSpan: URLSpan) {
        data.status?.let { status ->
            val statusStart = out.getSpanEnd(urlSpan) + 1
            val statusText = status.name.uppercase(Locale.US)
            out.insert(statusStart, statusText)
            val statusLozenge = StatusLozenge(renderer.context, status.color)
            // Shrinks the status text to 0.7 of the surrounding size.
            val relativeSizeSpan = RelativeSizeSpan(0.7f)
            out.setSpan(
                statusLozenge,
                statusStart,
                statusStart + statusText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            out.setSpan(
                relativeSizeSpan,
                statusStart,
                statusStart + statusText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * With a listener, clicks go to the listener instead of the default URLSpan behaviour.
     */
    private fun makeUrlSpan(url: String, onUrlClickListener: OnUrlClickListener?) =
        if (onUrlClickListener != null) CustomURLSpan(url, onUrlClickListener) else URLSpan(url)

    private fun trackFailedResolve(throwable: Throwable?) {
        // A message containing 404 maps to NOT_FOUND. Everything else maps to ERRORED, including a
        // null throwable.
        val tracking = if (throwable?.message?.contains("404") == true)
            UnresolvedSmartLinkReason.NOT_FOUND else UnresolvedSmartLinkReason.ERRORED
        analyticsTracker.trackSmartLinkUnresolved("", analyticsID, tracking.string)
    }

    /**
     * Supplies the scope for resolver and icon jobs, an optional click listener, the config that
     * gates resolution, and the cloud config used to build the default resolver.
     */
    interface Handler {
        val scope: CoroutineScope
        val onUrlClickListener: OnUrlClickListener?
        val nativeRendererConfig: NativeRendererConfig
        val cloudConfig: CloudConfig?
    }

    class DefaultHandler(
        override val cloudConfig: CloudConfig?,
        override val nativeRendererConfig: NativeRendererConfig,
        override val scope: CoroutineScope,
        override val onUrlClickListener: OnUrlClickListener? = null
    ) : Handler

    /**
     * Each render gets a new ImageLoader and DispatcherProvider and a null resolver, so the
     * resolver always comes from the handler's cloud config.
     */
    class SmartLinkRenderFactory(
        private val renderer: BaseRenderer,
        private val handler: Handler,
    ) {
        fun createSmartLinkRender(
            overrideUrl: String? = null,
            analyticsTracker: RendererAnalyticsTracker? = null
        ) = if (analyticsTracker == null) {
            SmartLinkRender(renderer, handler, ImageLoader(), null, DispatcherProvider(), overrideUrl)
        } else {
            SmartLinkRender(renderer, handler, ImageLoader(), null, DispatcherProvider(), overrideUrl, analyticsTracker)
        }
    }

    companion object {
        private const val SMART_LINK_RENDER_TAG = "SmartLinkRender"

        /**
         * The tracker's analytics context comes from the NativeRendererComponent found through the
         * renderer's Context.
         */
        private fun createAnalyticsTracker(context: Context) = RendererAnalyticsTracker(
            analyticsContextProvider = (ContextSearch.getDiContextAs(context, NativeRendererComponent::class.java)).analyticsContextProvider(),
            PlatformType.NATIVE
        )
    }
}
