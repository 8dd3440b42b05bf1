/*
 * Renders a decision item: once the base end has appended the closing mark, DecisionSpanner styles
 * the text between getStart and getEnd using the renderer's context.
 */
package com.atlassian.mobilekit.module.actions;

import android.text.Editable;

import com.atlassian.mobilekit.module.editor.content.Content;
import com.atlassian.mobilekit.renderer.core.BaseRenderer;

public class DecisionRender extends ActionDecisionBaseRender {
    private final DecisionSpanner decisionSpanner;

    public DecisionRender(BaseRenderer renderConfig) {
        super(renderConfig);
        decisionSpanner = new DecisionSpanner();
    }

    @Override
    public void end(Editable out, Content context) {
        super.end(out, context);
        decisionSpanner.apply(getRenderer().getContext(), out, getStart(), getEnd());
    }
}
