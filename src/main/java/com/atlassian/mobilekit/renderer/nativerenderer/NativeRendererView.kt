/*
 * Shows a Content document as native Android views inside a FrameLayout, rebuilding its single
 * child each time content is assigned. Default constructor arguments resolve the renderer
 * component, renderer, analytics tracker and media services from the DI context, so callers
 * normally pass only a Context. Assigning content runs ContentProcessor to build and bind a view,
 * then registers a one-shot draw listener that reports render completion and fires
 * contentLoadingCallback. Saved state holds the content as a JSON string; restoring it parses that
 * string back and assigns it, which renders it again.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.customview.view.AbsSavedState

import com.atlassian.mobilekit.androidextensions.isActivityDestroyed
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.ContentParser
import com.atlassian.mobilekit.module.editor.content.toJson
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.MediaServicesImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MediaServicesMetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.renderer.RendererAnalyticsTracker
import com.atlassian.mobilekit.servicelocator.ContextSearch

/**
 * Default arguments are evaluated left to right, so each can use earlier ones: the media
 * configuration is looked up on the view's context first, then on renderer.context, and both
 * services stay null when neither provides one. trackCreationStart runs inside the superclass
 * argument, before FrameLayout is constructed.
 */
class NativeRendererView(
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    context: Context,
    private val rendererComponent: NativeRendererComponent =
        ContextSearch.getDiContextAs(context, NativeRendererComponent::class.java),
    internal val analyticsTracker: RendererAnalyticsTracker =
        RendererAnalyticsTracker(
            analyticsContextProvider = rendererComponent.analyticsContextProvider(),
            platformType = PlatformType.NATIVE
        ),
    internal val renderer: Renderer = rendererComponent.createRenderer(),
    private val mediaServicesConfiguration: MediaServicesConfiguration? =
        ContextSearch.getDiContextAsOrNull(context, MediaServicesConfigurationProvider::class.java)?.getConfiguration()
            ?: ContextSearch.getDiContextAsOrNull(renderer.context, MediaServicesConfigurationProvider::class.java)?.getConfiguration(),
    imageService: ImageService? =
        if (mediaServicesConfiguration != null) {
            MediaServicesImageService(
                mediaServicesConfiguration = mediaServicesConfiguration
            )
        } else null,
    metadataService: MetadataService? =
        if (mediaServicesConfiguration != null) {
            MediaServicesMetadataService(
                mediaServicesConfiguration = mediaServicesConfiguration
            )
        } else null
) : FrameLayout(context.also { analyticsTracker.trackCreationStart() }, attrs, defStyleAttr, defStyleRes) {

    // @JvmOverloads generates the (Context), (Context, AttributeSet) and longer constructors used
    // by XML inflation; all of them forward to the primary constructor with its default
    // dependencies.
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : this(attrs, defStyleAttr, defStyleRes, context)

    // Every assignment re-renders, even of an equal value; the initial empty value does not go
    // through the setter, so nothing is rendered during construction.
    var content: Content = Content.emptyContent()
        set(value) {
            field = value
            updateViews()
        }

    // Declared before init and before any content assignment can occur, so it is ready by the time
    // updateViews first runs.
    private val contentProcessor: ContentProcessor =
        ContentProcessor(
            analyticsTracker = analyticsTracker,
            mediaServicesConfiguration = mediaServicesConfiguration,
            imageService = imageService,
            metadataService = metadataService
        )

    // Pixel limit read from android:maxHeight (0 if absent) and passed to the processor; changing
    // it takes effect only on the next content assignment.
    var maxHeight: Int = 0

    // Invoked at most once, after the first draw following a render, and then cleared.
    internal var contentLoadingCallback: (() -> Unit)? = null

    init {
        analyticsTracker.trackRendererStarted()
        // The TypedArray must be recycled after reading so it returns to the pool.
        with(context.obtainStyledAttributes(attrs, R.styleable.NativeRendererView)) {
            maxHeight = getDimensionPixelSize(R.styleable.NativeRendererView_android_maxHeight, 0)
            recycle()
        }
        analyticsTracker.trackCreationComplete()
    }

    private fun updateViews() {
        analyticsTracker.trackRenderStart(content)
        // Keeps exactly one rendered child, replacing whatever the previous content produced.
        removeAllViews()
        addView(contentProcessor.processForViewAndBindNoAnalytics(content, renderer, maxHeight))
        if (!context.isActivityDestroyed()) {
            if (viewTreeObserver.isAlive)
                // Reports render completion once, on the first draw after the content is bound
                viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
                    var invoked = false

                    override fun onDraw() {
                        // The listener fires on every frame, so the invoked flag limits reporting
                        // to the first draw; removal is posted because ViewTreeObserver does not
                        // allow removing a draw listener from inside onDraw.
                        if (!invoked && !context.isActivityDestroyed() && viewTreeObserver.isAlive) {
                            invoked = true
                            analyticsTracker.trackRenderComplete()
                            contentLoadingCallback?.invoke()
                            contentLoadingCallback = null
                            post { viewTreeObserver.removeOnDrawListener(this) }
                        }
                    }
                })
        }
    }

    // Only the content, serialised to JSON, is stored alongside the superclass state.
    override fun onSaveInstanceState(): Parcelable? {
        return NativeRendererViewSavedState(
            superState = super.onSaveInstanceState(),
            content = contentJson
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val rendererState: NativeRendererViewSavedState = state as NativeRendererViewSavedState
        // A null saved string falls back to empty content; assigning contentJson parses it and
        // re-renders through the content setter.
        contentJson = rendererState.content ?: Content.emptyContent().toJson()
        super.onRestoreInstanceState(rendererState.superState)
    }

    // Not backed by a field: reading serialises the current content, and writing parses JSON into
    // content.
    private var contentJson: String
        get() = content.toJson()
        set(value) {
            content = ContentParser.fromJson(value)
        }

    private class NativeRendererViewSavedState : AbsSavedState {
        val content: String?

        constructor(superState: Parcelable?, content: String?) : super(superState ?: AbsSavedState.EMPTY_STATE) {
            this.content = content
        }

        constructor(source: Parcel, classLoader: ClassLoader?) : super(source, classLoader) {
            // Reads the string in the same position writeToParcel wrote it, after the superclass
            // data.
            this.content = source.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(content)
        }

        /**
         * The Parcelable framework finds this CREATOR to rebuild the state, supplying this class's
         * own class loader for the nested superState.
         */
        companion object CREATOR : Parcelable.Creator<NativeRendererViewSavedState> {
            override fun createFromParcel(source: Parcel): NativeRendererViewSavedState =
                NativeRendererViewSavedState(source, NativeRendererViewSavedState::class.java.classLoader)

            override fun newArray(size: Int): Array<NativeRendererViewSavedState?> = arrayOfNulls(size)
        }
    }
}
