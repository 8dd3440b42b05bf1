/*
 * URL span that draws in its own colour, switching between a normal and a pressed colour as
 * setPressed is called, with underlining on or off.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class PrettyUrlSpan extends URLSpan implements ClickableSpan {
    private final int normal;
    private final int pressed;
    private final boolean underline;
    private int current;

    public PrettyUrlSpan(String url) {
        // Default pressed colour keeps the same RGB as the normal one with the alpha byte lowered
        // from 0xFF to 0x7F; no underline.
        this(url, 0xFF0052CC, 0x7F0052CC, false);
    }

    public PrettyUrlSpan(String url, int normal, int pressed, boolean underline) {
        super(url);
        this.normal = normal;
        this.pressed = pressed;
        this.underline = underline;
        current = normal;
    }

    @Override
    public void setPressed(boolean pressed) {
        current = pressed ? this.pressed : normal;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs first so the custom colour and underline setting override the base link styling.
        super.updateDrawState(ds);
        ds.setColor(current);
        ds.setUnderlineText(underline);
    }
}
