/*
 * Builds a single object that serves every component render handler of the native renderer,
 * delegating each handler interface to a default or specialised implementation. Callers go through
 * the companion invoke, which passes the context, getters, configs, coroutine scope and media
 * viewer to the private implementation. Mention handling depends on whether a profile fetcher
 * factory is supplied: with one, a mention click opens a profile card in the hosting
 * FragmentActivity; without one, the default mention handler is used. The same
 * NativeRendererConfig instance is shared by the mention, smart link and panel handlers.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.content.Context
import android.text.Html
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.atlassian.mobilekit.androidextensions.resolveActivity
import com.atlassian.mobilekit.fabric.common.CloudConfig
import com.atlassian.mobilekit.module.actions.ActionRender
import com.atlassian.mobilekit.module.editor.render.EmojiRender
import com.atlassian.mobilekit.module.editor.render.MediaFileRender
import com.atlassian.mobilekit.module.editor.render.MentionRender
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.mediaservices.viewer.api.MediaViewer
import com.atlassian.mobilekit.module.mentions.Mention
import com.atlassian.mobilekit.module.mentions.MentionClickListener
import com.atlassian.mobilekit.module.profiles.ProfileCardBuilder
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcherFactory
import com.atlassian.mobilekit.module.profiles.model.OnProfileActionClickListener
import com.atlassian.mobilekit.module.directory.model.Profile
import com.atlassian.mobilekit.renderer.core.render.CodeBlockRender
import com.atlassian.mobilekit.renderer.core.render.ImageRender
import com.atlassian.mobilekit.renderer.core.render.OnUrlClickListener
import com.atlassian.mobilekit.renderer.core.render.PanelRender
import com.atlassian.mobilekit.renderer.core.render.TextRender
import com.atlassian.mobilekit.renderer.core.render.smartlink.SmartLinkRender

import kotlinx.coroutines.CoroutineScope

/**
 * Does the handling for the various components
 */
interface NativeRendererRendersHandler :
    TextRender.Handler,
    ImageRender.Handler,
    MentionRender.Handler,
    MediaFileRender.Handler,
    SmartLinkRender.Handler,
    EmojiRender.Handler,
    PanelRender.Handler,
    CodeBlockRender.Handler,
    ActionRender.Handler {

    companion object {
        /**
         * The invoke operator lets callers write NativeRendererRendersHandler(...) like a
         * constructor while the implementing class stays private.
         */
        operator fun invoke(
            context: Context,
            imageGetter: Html.ImageGetter?,
            emojiGetter: EmojiGetter?,
            cloudConfig: CloudConfig?,
            nativeRendererConfig: NativeRendererConfig,
            profileFetcherFactory: ProfileFetcherFactory?,
            scope: CoroutineScope,
            mediaViewer: MediaViewer?,
        ): NativeRendererRendersHandler =
            NativeRendererRendersHandlerImpl(
                context,
                imageGetter,
                emojiGetter,
                cloudConfig,
                nativeRendererConfig,
                profileFetcherFactory,
                scope,
                mediaViewer,
            )
    }

    /**
     * Each handler interface is implemented by Kotlin class delegation to an object created once,
     * when this instance is constructed. emojiGetter and nativeRendererConfig are override
     * properties and are also passed to the emoji and panel delegates, so the properties and the
     * delegates hold the same instances.
     */
    private class NativeRendererRendersHandlerImpl(
        context: Context,
        imageGetter: Html.ImageGetter?,
        override val emojiGetter: EmojiGetter?,
        cloudConfig: CloudConfig?,
        override val nativeRendererConfig: NativeRendererConfig,
        profileFetcherFactory: ProfileFetcherFactory?,
        scope: CoroutineScope,
        mediaViewer: MediaViewer?,
    ) :
        NativeRendererRendersHandler,
        TextRender.Handler by TextRender.DefaultHandler(),
        ImageRender.Handler by ImageRender.DefaultHandler(context, imageGetter),
        MentionRender.Handler by getMentionRenderHandler(context, nativeRendererConfig, profileFetcherFactory),
        MediaFileRender.Handler by getMediaFileRenderHandler(context, mediaViewer),
        SmartLinkRender.Handler by SmartLinkRender.DefaultHandler(cloudConfig, nativeRendererConfig, scope),
        CodeBlockRender.Handler by CodeBlockRender.DefaultHandler(scope),
        EmojiRender.Handler by EmojiRender.DefaultHandler(emojiGetter),
        PanelRender.Handler by PanelRender.DefaultHandler(emojiGetter, nativeRendererConfig),
        ActionRender.Handler by ActionRender.DefaultHandler() {

        /**
         * Overrides the URL click listener property and leaves it null, so this handler supplies
         * no URL click listener.
         */
        override val onUrlClickListener: OnUrlClickListener? = null

        /**
         * The delegation expressions run before the instance exists and can only use constructor
         * parameters, so these builders live in the companion object rather than as instance
         * methods.
         */
        companion object {
            // Mentions open a profile card only when profiles can be fetched
            fun getMentionRenderHandler(
                context: Context,
                nativeRendererConfig: NativeRendererConfig,
                profileFetcherFactory: ProfileFetcherFactory?,
            ): MentionRender.Handler =
                if (profileFetcherFactory != null) {
                    // A non-null factory selects the handler whose click listener shows profile
                    // cards.
                    MentionRenderProfileCardHandler(
                        context,
                        nativeRendererConfig,
                        profileFetcherFactory,
                    )
                } else {
                    // With no factory, no profile can be fetched, so mentions fall back to the
                    // default handling.
                    MentionRender.DefaultHandler()
                }

            /**
             * The filmstrip item listener receives the context and the media viewer, which may be
             * null.
             */
            fun getMediaFileRenderHandler(context: Context, mediaViewer: MediaViewer?): MediaFileRender.DefaultHandler =
                MediaFileRender.DefaultHandler(MediaFileRender.DefaultFilmstripItemListener(context, mediaViewer))
        }
    }

    /**
     * Mention handler used only when a ProfileFetcherFactory exists; it supplies no self-mention
     * check, and every click goes to ShowProfileCardClickListener.
     */
    private class MentionRenderProfileCardHandler(
        context: Context,
        nativeRendererConfig: NativeRendererConfig,
        profileFetcherFactory: ProfileFetcherFactory,
    ) : MentionRender.Handler {

        /**
         * Null means no self-mention predicate is provided; being a var, it can be assigned later.
         */
        override var selfMention: ((str: String) -> Boolean)? = null
        override val mentionClickListener: MentionClickListener = ShowProfileCardClickListener(context, nativeRendererConfig, profileFetcherFactory)
    }

    class ShowProfileCardClickListener(
        private val context: Context,
        private val nativeRendererConfig: NativeRendererConfig,
        private val profileFetcherFactory: ProfileFetcherFactory,
    ) : MentionClickListener {

        /**
         * Only the id is used to look up the profile; mention, accessLevel and the clicked view
         * are ignored.
         */
        override fun onMentionClick(id: String, mention: String?, accessLevel: Mention.AccessLevel?, v: View) {
            // The flag is read on each click rather than when the listener is built, so a disabled
            // flag makes the click a no-op.
            if (nativeRendererConfig.isShowProfileCardWhenMentionClickedEnabled.not()) {
                return
            }

            (context.resolveActivity() as? FragmentActivity)?.let { activity ->
                val listener = object : OnProfileActionClickListener {
                    // Actions chosen on the profile card are deliberately ignored.
                    override fun onProfileActionClicked(actionResId: Int, profile: Profile?) {}
                }
                // The card is built for the mention id and shown in the activity; if the context
                // does not resolve to a FragmentActivity, the safe cast yields null and no card
                // appears.
                ProfileCardBuilder.withConfig(listener, profileFetcherFactory)
                    .withProfile(id)
                    .build()
                    .startDisplay(activity)
            }
        }
    }
}
