/*
 * Turns a Content tree into holders that pair a view model with a binder able to fill an Android
 * view from it. process adds list nest levels and may split the tree. For each piece it picks a
 * BinderFactory: an entry for the piece's type in binderFactories wins, and otherwise the defaults
 * visitor chooses. By default that visitor is CustomBinders, which sends expand nodes to
 * ExpandBinder, media nodes to MediaGroupBinder when all three media services are given, and every
 * other node to the text binder. processForViewAndBindNoAnalytics instead inflates and binds one
 * hierarchy view straight away.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.atlassian.mobilekit.adf.AbstractCollectingTypeVisitor
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.ContentTraverse
import com.atlassian.mobilekit.module.editor.content.EmojigramCollectingTypeVisitor
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.editor.render.FixedMarkupView
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.renderer.RendererAnalyticsTracker
import com.atlassian.mobilekit.renderer.core.render.list.addListNestLevel

internal open class ContentProcessor(
    defaultBinderFactories: Type.Visitor<BinderFactory<*, *>, ContentProcessor> = CustomBinders(TextBinderFactory()),
    analyticsTracker: RendererAnalyticsTracker? = null,
    private val mediaServicesConfiguration: MediaServicesConfiguration? = null,
    private val imageService: ImageService? = null,
    private val metadataService: MetadataService? = null,
) {
    /**
     * Per-type overrides checked before defaultBinderFactories; a type with an entry here never
     * reaches the visitor.
     */
    private val binderFactories: HashMap<Type, BinderFactory<*, *>>
    /**
     * While null, getSplittedContents returns the whole tree as one piece, so process yields a
     * single holder.
     */
    private var splitter: Splitter? = null
    private var defaultBinderFactories: Type.Visitor<BinderFactory<*, *>, ContentProcessor>
    private var analyticsTracker: RendererAnalyticsTracker?

    fun interface Splitter {
        fun split(root: Content): List<Content>
    }

    /**
     * Description of the content to be rendered.
     *
     * @param <V> native type for the view, e.g. Android's View
     * @param <M> the model bound to the view
     */
    class Holder<V : View?, M>(
        val content: M,
        val binder: Binder<V, M>,
    )

    /**
     * Lets BaseTextBinder accept any model that can yield a Content; a null result makes emojigram
     * processing do nothing.
     */
    interface ContentSupplier {
        fun getWrappedContent(): Content?

        companion object {
            // The returned supplier hands back this same content on every call.
            fun wrap(content: Content): ContentSupplier {
                return object : ContentSupplier {
                    override fun getWrappedContent(): Content? {
                        return content
                    }
                }
            }
        }
    }

    /**
     * Binds model to a view of specific type.
     *
     * @param <V> native type for the view, e.g. Android's View
     * @param <M> the model bound to the view
     */
    interface Binder<V : View?, M> {
        /**
         * A layout resource id; processForViewAndBindNoAnalytics inflates it to create the view
         * that is then passed to bind.
         */
        fun getViewType(): Int

        fun bind(
            model: M,
            view: V,
            renderer: Renderer,
        )
    }

    /**
     * Converts the node to the model for the view
     *
     * @param <V> native type for the view, e.g. Android's View
     * @param <M> the model bound to the view
     */
    interface BinderFactory<V : View?, M> {
        /**
         * getHolder calls convertToModel first and then createBinder, so each holder gets its own
         * new binder instance.
         */
        fun convertToModel(content: Content): M
        fun createBinder(): Binder<V, M>
    }

    init {
        binderFactories = HashMap()
        this.defaultBinderFactories = defaultBinderFactories
        this.analyticsTracker = analyticsTracker
    }

    /**
     * Nest levels are added before splitting so every piece carries them, and each piece's factory
     * comes from that piece's own type. Example: with no splitter, a document root gives one
     * holder whose factory is chosen by the root's type.
     */
    internal fun process(root: Content): List<Holder<*, *>> {
        // The later steps act on this new Content built from root, not on the caller's object.
        val copy = Content(root)
        val result: MutableList<Holder<*, *>> = ArrayList()
        addListNestLevel(copy)
        for (each in getSplittedContents(copy)) {
            result.add(getHolder(each, getBinderForContent(each)))
        }
        return result
    }

    /**
     * Pairs the root itself, as the model, with a HierarchyBinder, skipping both splitting and the
     * per-type factory lookup.
     */
    private fun processForView(
        root: Content,
        maxHeightPx: Int,
    ): Holder<ViewGroup, Content> {
        return Holder(
            root,
            HierarchyBinder(this, maxHeightPx),
        )
    }

    /**
     * Builds a new TextBinder on each call, so no binder state is kept between bound views.
     */
    internal fun bindText(
        content: Content,
        view: FixedMarkupView,
        renderer: Renderer,
    ) {
        TextBinder().bind(content, view, renderer)
    }

    internal fun processForViewAndBindNoAnalytics(
        root: Content,
        renderer: Renderer,
        maxHeightPx: Int,
    ): View {
        val holder: Holder<ViewGroup, Content> = processForView(root, maxHeightPx)
        // Inflation needs the binder's layout id before binding. With a null parent and
        // attachToRoot false, the returned view is attached nowhere, and the caller must add it to
        // a hierarchy.
        val view = LayoutInflater.from(renderer.context).inflate(holder.binder.getViewType(), null, false) as ViewGroup
        val binder: Binder<*, *> = holder.binder
        (binder as Binder<ViewGroup?, Content?>).bind(holder.content, view, renderer)
        return view
    }

    private fun getSplittedContents(root: Content): List<Content> {
        return if (splitter == null) {
            listOf(root)
        } else {
            splitter!!.split(root)
        }
    }

    private fun <T : View?, M> getHolder(
        each: Content,
        binderFactory: BinderFactory<T, M>,
    ): Holder<T, M> {
        val model = binderFactory.convertToModel(each)
        return Holder(model, binderFactory.createBinder())
    }

    /**
     * Falls back to the visitor only when binderFactories has no entry for the type; the visitor
     * receives this processor so it can read the media services.
     */
    private fun getBinderForContent(each: Content): BinderFactory<*, *> {
        val binderFactory = binderFactories[each.type]
        return binderFactory ?: defaultBinderFactories.visit(each.type, this)
    }

    /**
     * Content that might be rendered using a short text-line like view and is processed through a straightforward text
     * view.
     *
     * @param <V> the native type of the view used to render the text
     */
    class BaseTextBinder<V : View, T : ContentSupplier> : Binder<V, T> {
        override fun getViewType(): Int {
            return R.layout.text_content
        }

        /**
         * Only disables click, long-click and context-click and enlarges emojigrams; drawing the
         * text is left to callers such as TextBinder.
         */
        override fun bind(
            model: T,
            view: V,
            renderer: Renderer,
        ) {
            view.setClickable(false)
            view.setLongClickable(false)
            view.setContextClickable(false)
            processEmojigrams(model.getWrappedContent())
        }

        /**
         * Emojigrams are collected while the whole tree is traversed but marked enlarged only when
         * traverse returns true; a null root or a false result leaves every node unchanged.
         */
        private fun processEmojigrams(root: Content?) {
            val collector: AbstractCollectingTypeVisitor<Boolean> = EmojigramCollectingTypeVisitor()
            val traverse =
                ContentTraverse(
                    collector, ContentTraverse.AndPredicate(),
                )
            if (root != null && traverse.traverse(root)) {
                for (emojigram in collector.collectedContent) {
                    emojigram.edit().markEnlarged(true)
                }
            }
        }
    }

    /**
     * Adapts BaseTextBinder to a plain Content model and then renders the node's text into the
     * FixedMarkupView.
     */
    private class TextBinder : Binder<FixedMarkupView, Content> {
        private val wrapped = BaseTextBinder<FixedMarkupView, ContentSupplier>()
        override fun getViewType(): Int {
            return wrapped.getViewType()
        }

        override fun bind(
            model: Content,
            view: FixedMarkupView,
            renderer: Renderer,
        ) {
            // Task and decision items and lists get line spacing reset to no added space and a
            // multiplier of 1; other types keep whatever spacing the view already has.
            if (model.type == Type.TASKITEM || model.type == Type.TASKLIST ||
                model.type == Type.DECISIONITEM || model.type == Type.DECISIONLIST
            ) {
                view.setLineSpacing(0f, 1f)
            }
            // Runs before renderer.from so any enlarged marks are already set on the content when
            // its spans are built.
            wrapped.bind(ContentSupplier.wrap(model), view, renderer)
            val spannableStringBuilder = SpannableStringBuilder()
            renderer.from(spannableStringBuilder, model)
            view.bindToSpannableStringBuilder(spannableStringBuilder)
            // Selection is only switched on here; a false config leaves the view's current setting
            // as it is.
            if (renderer.nativeRendererConfig.isTextSelectable) {
                view.setTextIsSelectable(true)
            }
        }
    }

    /**
     * Default fallback factory: the node itself is the model, and each binder is a new TextBinder.
     */
    private class TextBinderFactory : BaseContentBinderFactory<FixedMarkupView>() {
        override fun createBinder(): Binder<FixedMarkupView, Content> {
            return TextBinder()
        }
    }

    /**
     * Content factory that renders directly the node, the model being the node itself
     *
     * @param <V> native type for the view
     */
    private abstract class BaseContentBinderFactory<V : View> : BinderFactory<V, Content> {
        override fun convertToModel(content: Content): Content {
            return content
        }
    }

    /**
     * Default type visitor; def handles every type other than expand and media, and media also
     * falls back to it.
     */
    private class CustomBinders(private val def: BinderFactory<*, *>) : Type.Visitor<BinderFactory<*, *>, ContentProcessor> {
        override fun visit(
            type: Type,
            param: ContentProcessor,
        ): BinderFactory<*, *> {
            // Each visit builds a new factory object, so factories are not shared between calls.
            if (type == Type.EXPAND) {
                return expandView()
            } else if (type == Type.MEDIAGROUP || type == Type.MEDIASINGLE) {
                // All three services must be present. If any is null, an error is logged and the
                // media node is rendered by def, which by default is the text binder factory.
                return if (param.mediaServicesConfiguration != null && param.imageService != null &&
                    param.metadataService != null
                ) {
                    mediaGroup(
                        param,
                        param.mediaServicesConfiguration,
                        param.imageService,
                        param.metadataService,
                    )
                } else {
                    Sawyer.safe.e("NativeRendererContentProcessor", "Error rendering media")
                    def
                }
            } else {
                return def
            }
        }

        /**
         * Captures the processor and services, so every binder this factory creates gets the same
         * instances.
         */
        private fun mediaGroup(
            contentProcessor: ContentProcessor,
            mediaServicesConfiguration: MediaServicesConfiguration,
            imageService: ImageService,
            metadataService: MetadataService,
        ): BinderFactory<*, *> {
            return object : BaseContentBinderFactory<LinearLayout>() {
                override fun createBinder(): Binder<LinearLayout, Content> {
                    return MediaGroupBinder(
                        contentProcessor, mediaServicesConfiguration, imageService, metadataService,
                    )
                }
            }
        }

        private fun expandView(): BinderFactory<*, *> {
            return object : BaseContentBinderFactory<ExpandView>() {
                override fun createBinder(): Binder<ExpandView, Content> {
                    return ExpandBinder()
                }
            }
        }
    }

    companion object
}
