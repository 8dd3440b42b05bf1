/*
 * Maps each content node Type to a RenderFactory that builds the render object for that node from
 * a BaseRenderer config. Container types that do no drawing of their own get a plain
 * SimpleTypeRender factory, and several types are sent to UnsupportedContentFactory. Most other
 * types get a lambda that builds a specific render, passing in the shared rendersHandler, and for
 * mentions and task items the optional analytics context as well. Table cells and task items use
 * anonymous subclasses that give each child a marker object through shareWithChild.
 * provideTypeRender only returns a factory, and no render exists until createTypeRender is called
 * on it.
 */
package com.atlassian.mobilekit.module.editor.render

import com.atlassian.mobilekit.module.actions.ActionDecisionListRender
import com.atlassian.mobilekit.module.actions.ActionRender
import com.atlassian.mobilekit.module.actions.DecisionRender
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.RendererAnalyticsTracker
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory
import com.atlassian.mobilekit.renderer.core.UnsupportedContentFactory
import com.atlassian.mobilekit.renderer.core.render.BlockQuoteRender
import com.atlassian.mobilekit.renderer.core.render.CodeBlockRender
import com.atlassian.mobilekit.renderer.core.render.DateRender
import com.atlassian.mobilekit.renderer.core.render.HardBreakRender
import com.atlassian.mobilekit.renderer.core.render.HeaderRender
import com.atlassian.mobilekit.renderer.core.render.HorizontalRuleRender
import com.atlassian.mobilekit.renderer.core.render.ImageRender
import com.atlassian.mobilekit.renderer.core.render.InlineExtensionRender
import com.atlassian.mobilekit.renderer.core.render.IsInsideActionMarker
import com.atlassian.mobilekit.renderer.core.render.IsInsideTableCellMarker
import com.atlassian.mobilekit.renderer.core.render.PanelRender
import com.atlassian.mobilekit.renderer.core.render.ParagraphRender
import com.atlassian.mobilekit.renderer.core.render.SimpleTypeRender
import com.atlassian.mobilekit.renderer.core.render.TableRender
import com.atlassian.mobilekit.renderer.core.render.TextRender
import com.atlassian.mobilekit.renderer.core.render.list.BulletListRender
import com.atlassian.mobilekit.renderer.core.render.list.OrderedListRender
import com.atlassian.mobilekit.renderer.core.render.smartlink.SmartLinkRender
import com.atlassian.mobilekit.renderer.core.render.status.StatusRender
import com.atlassian.mobilekit.renderer.nativerenderer.NativeRendererRendersHandler

/**
 * Every factory lambda created here captures this visitor, so all renders it produces share the
 * same rendersHandler and analyticsContextProvider instances; the provider may be null and is
 * passed on as is.
 */
class RenderFactoryVisitor(
    private val rendersHandler: NativeRendererRendersHandler,
    private val analyticsContextProvider: AnalyticsContextProvider?,
) {

    /**
     * Compares type against each case in order and returns the first match, with anything unlisted
     * falling to UnsupportedContentFactory. analyticsTracker is only read by the BLOCKCARD and
     * INLINECARD branch and is otherwise ignored. Lambda branches return a new factory on each
     * call, while SimpleTypeRenderFactory and UnsupportedContentFactory are single shared objects.
     */
    fun provideTypeRender(type: Type, analyticsTracker: RendererAnalyticsTracker? = null): RenderFactory =
        if (type == Type.DOC) {
            // DOC, LISTITEM, TABLEROW, TABLEHEADER, MEDIAGROUP, MEDIASINGLE, APPLICATIONCARD,
            // EXTENSION and BODIEDEXTENSION all get a plain SimpleTypeRender.
            SimpleTypeRenderFactory
        } else if (type == Type.HEADING) {
            RenderFactory { HeaderRender(it) }
        } else if (type == Type.PARAGRAPH) {
            RenderFactory { ParagraphRender(it) }
        } else if (type == Type.TEXT) {
            RenderFactory { TextRender(it, rendersHandler) }
        } else if (type == Type.BULLETLIST) {
            RenderFactory { BulletListRender(it) }
        } else if (type == Type.LISTITEM) {
            SimpleTypeRenderFactory
        } else if (type == Type.ORDEREDLIST) {
            RenderFactory { OrderedListRender(it) }
        } else if (type == Type.IMAGE) {
            RenderFactory { ImageRender(it, rendersHandler) }
        } else if (type == Type.BLOCKQUOTE) {
            RenderFactory { BlockQuoteRender(it) }
        } else if (type == Type.TABLE) {
            RenderFactory { TableRender(it) }
        } else if (type == Type.TABLEROW) {
            SimpleTypeRenderFactory
        } else if (type == Type.TABLECELL) {
            // Table cells go through tableCellRender so that their children receive an
            // IsInsideTableCellMarker, while TABLEHEADER uses a plain SimpleTypeRender and passes
            // no marker.
            RenderFactory { tableCellRender(it) }
        } else if (type == Type.TABLEHEADER) {
            SimpleTypeRenderFactory
        } else if (type == Type.RULE) {
            RenderFactory { HorizontalRuleRender(it) }
        } else if (type == Type.PANEL) {
            RenderFactory { PanelRender(it, rendersHandler) }
        } else if (type == Type.CODEBLOCK) {
            RenderFactory { CodeBlockRender(it, rendersHandler) }
        } else if (type == Type.MENTION) {
            RenderFactory { MentionRender(it, rendersHandler, analyticsContextProvider) }
        } else if (type == Type.EMOJI) {
            RenderFactory { EmojiRender(it, rendersHandler) }
        } else if (type == Type.MEDIA) {
            RenderFactory { MediaFileRender(it, rendersHandler) }
        } else if (type == Type.MEDIAGROUP) {
            SimpleTypeRenderFactory
        } else if (type == Type.MEDIASINGLE) {
            SimpleTypeRenderFactory
        } else if (type == Type.HARDBREAK) {
            RenderFactory { HardBreakRender(it) }
        } else if (type == Type.APPLICATIONCARD) {
            SimpleTypeRenderFactory
        } else if (type == Type.DECISIONLIST) {
            // Decision lists and task lists share ActionDecisionListRender; only their items
            // differ, with DecisionRender here and taskItemRender below.
            RenderFactory { ActionDecisionListRender(it) }
        } else if (type == Type.DECISIONITEM) {
            RenderFactory { DecisionRender(it) }
        } else if (type == Type.TASKLIST) {
            RenderFactory { ActionDecisionListRender(it) }
        } else if (type == Type.TASKITEM) {
            RenderFactory { taskItemRender(it) }
        } else if (type == Type.DATE) {
            RenderFactory { DateRender(it) }
        } else if (type == Type.EXTENSION) {
            SimpleTypeRenderFactory
        } else if (type == Type.BODIEDEXTENSION) {
            SimpleTypeRenderFactory
        } else if (type == Type.INLINEEXTENSION) {
            // The inline extension render is handed a SmartLinkRenderFactory built from the same
            // config and rendersHandler, not a ready smart link render.
            RenderFactory { InlineExtensionRender(it, SmartLinkRender.SmartLinkRenderFactory(it, rendersHandler)) }
        } else if (type == Type.STATUS) {
            RenderFactory { StatusRender(it) }
        } else if (type == Type.CAPTION) {
            // Captions reuse ParagraphRender, so they render the same way a paragraph node does.
            RenderFactory { ParagraphRender(it) }
        } else if (type == Type.LAYOUTSECTION) {
            // These explicit unsupported branches give the same result as the final else branch.
            UnsupportedContentFactory
        } else if (type == Type.LAYOUTCOLUMN) {
            UnsupportedContentFactory
        } else if (type == Type.BLOCKCARD || type == Type.INLINECARD) {
            // Block and inline cards share one branch; each render creation builds a fresh
            // SmartLinkRenderFactory and forwards the analyticsTracker that was passed to
            // provideTypeRender.
            RenderFactory { SmartLinkRender.SmartLinkRenderFactory(it, rendersHandler).createSmartLinkRender(analyticsTracker = analyticsTracker) }
        } else if (type == Type.EXPAND) {
            UnsupportedContentFactory
        } else if (type == Type.NESTEDEXPAND) {
            UnsupportedContentFactory
        } else if (type == Type.PLACEHOLDER) {
            UnsupportedContentFactory
        } else {
            UnsupportedContentFactory
        }

    /**
     * Returns a SimpleTypeRender whose shareWithChild gives every child a new
     * IsInsideTableCellMarker, whatever the child or its index.
     */
    private fun tableCellRender(config: BaseRenderer) =
        object : SimpleTypeRender(config) {
            override fun shareWithChild(currentNode: Content, child: Content, childIndex: Int): Any =
                IsInsideTableCellMarker()
        }

    /**
     * Builds an ActionRender with this visitor's rendersHandler and analytics context, and gives
     * every child a new IsInsideActionMarker.
     */
    private fun taskItemRender(renderer: BaseRenderer) = object : ActionRender(renderer, rendersHandler, analyticsContextProvider) {
        override fun shareWithChild(currentNode: Content, child: Content, childIndex: Int): Any =
            IsInsideActionMarker()
    }

    /**
     * Stateless singleton; each createTypeRender call returns a new SimpleTypeRender for the given
     * config.
     */
    object SimpleTypeRenderFactory : RenderFactory {
        override fun createTypeRender(config: BaseRenderer): TypeRender = SimpleTypeRender(config)
    }
}
