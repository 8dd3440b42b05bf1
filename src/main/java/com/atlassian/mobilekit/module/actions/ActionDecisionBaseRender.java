/*
 * Base renderer for action and decision items: from and end each append a U+200E left-to-right
 * mark before handing over to TypeRender, so every item is wrapped in a pair of marks, and
 * isBlockContainer reports false.
 */
package com.atlassian.mobilekit.module.actions;

import android.text.Editable;

import com.atlassian.mobilekit.module.editor.content.Content;
import com.atlassian.mobilekit.module.renderer.core.TypeRender;
import com.atlassian.mobilekit.renderer.core.BaseRenderer;

public abstract class ActionDecisionBaseRender extends TypeRender {
    ActionDecisionBaseRender(BaseRenderer renderConfig) {
        super(renderConfig);
    }

    @Override
    public void from(Editable out, Content context) {
        // Left-to-right mark around the item
        out.append('\u200e');
        super.from(out, context);
    }

    @Override
    public void end(Editable out, Content context) {
        out.append('\u200e');
        super.end(out, context);
    }

    @Override
    public boolean isBlockContainer() {
        return false;
    }
}
