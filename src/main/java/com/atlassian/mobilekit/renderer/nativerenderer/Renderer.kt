/*
 * Renders editor Content into Android spans and turns spanned text back into document paragraphs.
 * For rendering, each content type is matched to a RenderFactory: one registered through
 * registerFor wins, otherwise the default visitor supplies it, and its TypeRender writes into an
 * Editable. The reverse path, append, gathers mention and emoji spans into Holders and sorts them.
 * It fills the gaps between them with text and hard-break Holders, cut at mark or URL span edges
 * and at line breaks, then asks each Holder's TypeRender for a Content to add to one paragraph.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan

import androidx.lifecycle.LifecycleOwner

import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.ParagraphBuilder
import com.atlassian.mobilekit.androidextensions.resolveActivity
import com.atlassian.mobilekit.coroutines.StrictLifecycleCoroutineScope
import com.atlassian.mobilekit.fabric.common.CloudConfig
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.directory.UserDirectoryServiceImpl
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.editor.render.RenderFactoryVisitor
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.editor.render.span.EmojiSpan
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan
import com.atlassian.mobilekit.module.editor.render.span.StandardEmojiMarker
import com.atlassian.mobilekit.module.editor.render.span.UnknownEmojiMarker
import com.atlassian.mobilekit.module.editor.render.span.WeightSpan
import com.atlassian.mobilekit.module.mediaservices.viewer.api.MediaViewer
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcher
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcherFactory
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory
import com.atlassian.mobilekit.renderer.core.render.span.MarkSpan

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class Renderer private constructor(
    private val lifecycleOwner: LifecycleOwner?,
    context: Context,
    private val analyticsContextProvider: AnalyticsContextProvider?,
    rendersHandler: NativeRendererRendersHandler
) : BaseRenderer(context), NativeRendererRendersHandler by rendersHandler {
    /**
     * Fallback source of factories for any type that has no entry in factories.
     */
    private val defaultFactories: RenderFactoryVisitor = RenderFactoryVisitor(rendersHandler, analyticsContextProvider)
    /**
     * Per-type overrides from registerFor, looked up before defaultFactories; append also asks
     * them to wrap the paragraph.
     */
    private val factories: MutableMap<Type, RenderFactory> = HashMap()

    /**
     * A profile fetcher factory is built only when cloudConfig is non-null and the config enables
     * profile cards on mention click. The lifecycle owner is the activity resolved from context,
     * or the context itself. Without an owner, coroutines run in a standalone scope instead of a
     * lifecycle-bound one.
     */
    constructor(
        context: Context,
        imageGetter: Html.ImageGetter? = null,
        emojiGetter: EmojiGetter? = null,
        analyticsContextProvider: AnalyticsContextProvider? = null,
        cloudConfig: CloudConfig? = null,
        nativeRendererConfig: NativeRendererConfig = NativeRendererConfig(),
        profileFetcherFactory: ProfileFetcherFactory? =
            cloudConfig
                ?.takeIf { nativeRendererConfig.isShowProfileCardWhenMentionClickedEnabled }
                ?.let { config ->
                    object : ProfileFetcherFactory {
                        override fun createProfileFetcher(): ProfileFetcher =
                            ProfileFetcher.getFrom(UserDirectoryServiceImpl(config, null))
                    }
                },
        lifecycleOwner: LifecycleOwner? = (context.resolveActivity() ?: context) as? LifecycleOwner,
        scope : CoroutineScope =
            lifecycleOwner?.let { owner -> StrictLifecycleCoroutineScope(owner) } ?: DefaultSmartLinkCoroutineScope(),
        mediaViewer: MediaViewer? = null
    ) : this(
        lifecycleOwner,
        context,
        analyticsContextProvider,
        NativeRendererRendersHandler(
            context,
            imageGetter,
            emojiGetter,
            cloudConfig,
            nativeRendererConfig,
            profileFetcherFactory,
            scope,
            mediaViewer
        )
    )

    internal fun createTypeRender(type: Type): TypeRender {
        return getRenderFactory(type).createTypeRender(this)
    }

    private fun getRenderFactory(type: Type): RenderFactory {
        return factories[type] ?: defaultFactories.provideTypeRender(type)
    }

    fun registerFor(type: Type, factory: RenderFactory) {
        factories[type] = factory
    }

    /**
     * If the type's renderer throws, the error is logged and the same content is rendered again
     * with the UNKNOWN renderer. Anything the failed render already appended stays in out.
     */
    override fun from(out: Editable, content: Content) {
        try {
            createTypeRender(content.type).render(out, content)
        } catch (e: Exception) {
            Sawyer.unsafe.w(
                "Renderer",
                e,
                "Unable to render $content proceed with Unsupported content message"
            )
            createTypeRender(Type.UNKNOWN).render(out, content)
        }
    }

    /**
     * Convenience overload that renders into a fresh SpannableStringBuilder and returns it.
     */
    fun from(content: Content): Spanned {
        val out = SpannableStringBuilder()
        from(out, content)
        return out
    }

    /**
     * The first registered factory, in the map's iteration order, that returns a paragraph builder
     * wraps the content; otherwise a plain paragraph is used. Holders whose TypeRender yields no
     * Content are skipped.
     */
    fun append(spanned: Spanned, builder: DocumentBuilder): DocumentBuilder {
        var pb: ParagraphBuilder<DocumentBuilder>? = null
        for (f in factories.values) {
            pb = f.wrapContentIfNeeded(spanned, builder)
            if (pb != null) {
                break
            }
        }
        if (pb == null) {
            pb = builder.paragraph()
        }
        val holders = filterAndSort(spanned)
        var prev = 0
        var i = 0
        while (prev < spanned.length && i < holders.size) {
            val holder = holders[i]
            to(spanned, holder)?.let { pb.content(it) }
            prev = holder.end
            i++
        }
        return pb.appendToDocument()
    }

    /**
     * Returns sorted mention and emoji Holders, with TEXT and HARDBREAK Holders inserted for every
     * uncovered range before, between and after them.
     */
    private fun filterAndSort(spanned: Spanned): MutableList<Holder> {
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)
        val result = filter(spanned, Arrays.asList(*spans))
        // Orders by start, then end, then emoji weight, so a span list gives the same order each
        // time.
        result.sortWith(HolderComparator(::getHolderWeight))

        // Add text holders for the text between spans
        var prev = 0
        var i = 0
        while (i < result.size) {
            val holder = result[i]
            if (prev < holder.start) {
                val prevHolders = getTextHolders(spanned, prev, holder.start)
                result.addAll(i, prevHolders)
                i++
            }
            prev = holder.end
            i++
        }

        // Add the text remaining after the last span
        if (prev < spanned.length) {
            result.addAll(getTextHolders(spanned, prev, spanned.length))
        }
        return result
    }

    /**
     * Only emoji spans that are WeightSpans carry a weight; everything else ties at 0.
     */
    private fun getHolderWeight(holder: Holder): Int {
        return if (holder.type == Type.EMOJI) {
            val emojiSpan = holder.span as? WeightSpan
            emojiSpan?.weight ?: 0
        } else {
            0
        }
    }

    /**
     * Splits start..end into Holders that stop at every mark or URL span edge and every line-break
     * boundary; a piece starting with a newline becomes HARDBREAK. Example: for "ab\n\ncd" over
     * 0..7, the pieces are TEXT 0..2, HARDBREAK 2..3, HARDBREAK 3..4 and TEXT 4..7.
     */
    private fun getTextHolders(spanned: Spanned, start: Int, end: Int): MutableList<Holder> {
        val text = ArrayList<Holder>()
        val spannedWrapper = SpannedWrapper(
            spanned,
            Arrays.asList(
                MarkSpan::class.java,
                URLSpan::class.java
            )
        )

        var prev = start
        while (prev < end) {
            val realEnd = spannedWrapper.nextSpanTransitionOrLineBreak(prev, end)
            if (spanned[prev] == '\n') {
                text.add(Holder(prev, realEnd, null, Type.HARDBREAK))
            } else {
                text.add(Holder(prev, realEnd, null, Type.TEXT))
            }
            prev = realEnd
        }

        return text
    }

    /**
     * Keeps only mention spans and the three emoji span kinds, and records each span's range and
     * type; other spans are dropped.
     */
    private fun filter(spanned: Spanned, all: List<Any>): MutableList<Holder> {
        val o: MutableList<Holder> = ArrayList()
        for (span in all) {
            var t: Type? = null
            if (span is MentionSpan) {
                t = Type.MENTION
            } else if (span is EmojiSpan || span is StandardEmojiMarker || span is UnknownEmojiMarker) {
                t = Type.EMOJI
            }
            if (t != null) {
                o.add(Holder(spanned.getSpanStart(span), spanned.getSpanEnd(span), span, t))
            }
        }
        return o
    }

    /**
     * Hands the type's TypeRender the holder's slice of text and its span, which is null for TEXT
     * and HARDBREAK holders.
     */
    private fun to(spanned: Spanned, next: Holder): Content? {
        val render = createTypeRender(next.type)
        return render.toContent(
            spanned.subSequence(next.start, next.end) as Spanned, next.span
        )
    }

    protected class Holder(val start: Int, val end: Int, val span: Any?, val type: Type)

    private class SpannedWrapper(spanned: Spanned, classes: List<Class<*>>) {
        private val spanned: Spanned
        private val classes: List<Class<*>>
        private val lineBreaks = ArrayList<Int>()

        /**
         * Returns the nearest of the next tracked span transition or the next recorded break
         * position after start, capped at limit.
         */
        fun nextSpanTransitionOrLineBreak(start: Int, limit: Int): Int {
            val nextSpanTransition = nextSpanTransition(start, limit)

            var index = Collections.binarySearch(lineBreaks, start)

            // A miss gives the insertion point, which is the first break position greater than
            // start.
            if (index < 0) {
                index = -(index + 1)
                index = abs(index)
            } else {
                // On a hit, step past start itself so the piece is never empty.
                index++
            }

            var result = nextSpanTransition
            if (index < lineBreaks.size) {
                val nextLineBreak = lineBreaks[index]
                result = min(nextSpanTransition, nextLineBreak)
            }

            return result
        }

        /**
         * Smallest transition over the tracked span classes, or limit if none of them changes
         * before it.
         */
        private fun nextSpanTransition(start: Int, limit: Int): Int {
            var result = limit
            for (c in classes) {
                result = min(result, spanned.nextSpanTransition(start, limit, c))
            }
            return result
        }

        init {
            this.spanned = spanned
            this.classes = classes

            // Record each run of line breaks and the position right after it
            var i = 0
            while (i < spanned.length) {
                if (spanned[i] == '\n') {
                    while (i < spanned.length && spanned[i] == '\n') {
                        lineBreaks.add(i++)
                    }
                    lineBreaks.add(i)
                }
                i++
            }
        }
    }

    /**
     * Compares by start, then end, then weight ascending; for example, two emoji holders over 3..5
     * with weights 2 and 1 sort with the weight 1 holder first.
     */
    private class HolderComparator(private val getWeight: (Holder) -> Int) : Comparator<Holder> {
        override fun compare(o1: Holder, o2: Holder): Int {
            var result = o1.start - o2.start
            if (result == 0) {
                result = o1.end - o2.end
            }
            if (result == 0) {
                return getWeight(o1) - getWeight(o2)
            }
            return result
        }
    }

    /**
     * Used when no lifecycle owner exists; with a SupervisorJob, one failed child does not cancel
     * its siblings, and work runs on the main dispatcher.
     */
    private class DefaultSmartLinkCoroutineScope : CoroutineScope {
        private val job = SupervisorJob()

        override val coroutineContext: CoroutineContext
            get() = job + Dispatchers.Main
    }

    companion object {
        private val UNSUPPORTED_CONTENT_TYPES =
            setOf(Type.TABLE, Type.TABLECELL, Type.TABLEHEADER, Type.TABLEROW)
    }
}
