/*
 * Renders server HTML in a markup text view through a chain of tag handlers for code, mentions,
 * lists, images and other tags. It passes itself to those handlers as image getter and attachment
 * config. The constructor injects the account and builds one image getter from its base URL.
 * Conversion is requested asynchronously, and when it fails a plain Html.fromHtml parse is tried
 * instead. Horizontal scrolling is switched on only when the whole text is one horizontally
 * scrolling span, and it is rechecked on every text change.
 */
package com.atlassian.android.confluence.core.view.markup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.formatting.BidiCodeTagHandler;
import com.atlassian.android.common.formatting.CodeColorPalette;
import com.atlassian.android.common.formatting.CommonAtlassianTagHandler;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.view.AttachmentConfig;
import com.atlassian.android.confluence.core.view.ConfluenceDefaultTagHandler;
import com.atlassian.android.confluence.core.view.ConfluenceImageTagHandler;
import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.infrastructure.html.MarkupView;
import com.atlassian.mobilekit.infrastructure.html.handler.ListTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.MentionTagHandler;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan;

import javax.inject.Inject;

/**
 * ConfluenceMarkupView extends MarkupView to add Confluence-specific
 * formatting and HTML support.
 */
public class ConfluenceMarkupView extends MarkupView implements Html.ImageGetter, AttachmentConfig {
    private static final String TAG = ConfluenceMarkupView.class.getSimpleName();

    /**
     * Created once in the constructor; it resolves relative image paths against the account base
     * URL and uses this view as the drawable callback.
     */
    private final GlideImageGetter imageGetter;
    /**
     * Null until setAttachmentClickListener is called; it is returned as is to anything that asks
     * for it.
     */
    private AttachmentConfig.OnAttachmentClickListener attachmentClickListener;

    private boolean allowHorizontalScrolling = false;

    @Inject
    Account account;

    public ConfluenceMarkupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfluenceMarkupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before the next line, which reads account to build the image getter.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);
        this.imageGetter = new GlideImageGetter(account.getBaseUrl(), getContext(), this);
        // Without a LinkMovementMethod, link spans in the rendered text would not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @NonNull
    @Override
    public String getUserHandle() {
        return account.getUsername();
    }

    @Override
    public AtlasHtml.ImageGetter getImageGetter() {
        return imageGetter;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Used by the Html.fromHtml fallback. No attributes are passed, so the default format
        // provider sizes each image as a small emoticon.
        return imageGetter.getDrawable(source, null);
    }

    @Override
    public String getMentionHandleAttribute() {
        return "data-username";
    }

    @Override
    public String getMentionClass() {
        return "user-mention";
    }

    @Override
    protected boolean allowHorizontalScrolling() {
        return allowHorizontalScrolling;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            final HorizontallyScrollingSpan[] spans = spanned.getSpans(0, spanned.length(), HorizontallyScrollingSpan.class);
            // If the text has ONE HorizontallyScrollingSpan AND it spans the entire text length, then we need to toggle scrolling on.
            if (spans.length == 1 && spanned.getSpanStart(spans[0]) == 0 && spanned.getSpanEnd(spans[0]) == spanned.length()) {
                allowHorizontalScrolling = true;
            } else {
                allowHorizontalScrolling = false;
            }
        } else {
            allowHorizontalScrolling = false;
        }

        setHorizontallyScrolling(allowHorizontalScrolling);
    }

    @NonNull
    @Override
    protected Spanned convertFromHtml(@NonNull CharSequence html) {
        // The palette is read from the current theme on each conversion, and its background color
        // is shared with the common tag handler.
        CodeColorPalette codeColorPalette = CodeColorPalette.Companion.createFromStyle(getContext());
        // The image and default tag handlers both receive this view, which serves as image getter
        // and attachment config for them.
        return AtlasHtml.convertHtml(html.toString(),
                new BidiCodeTagHandler(codeColorPalette, Math.round(getTextSize())),
                new MentionTagHandler(this),
                new CommonAtlassianTagHandler(new CommonAtlassianTagHandler.ColorPalette(codeColorPalette.getBgColor())),
                new ListTagHandler(),
                new ConfluenceImageTagHandler(this),
                new ConfluenceDefaultTagHandler(this, this)
        );
    }

    @Override
    protected CharSequence getPlaceholderText(@Nullable CharSequence text, TextView.BufferType type) {
        return null;
    }

    @Nullable
    @Override
    protected CharSequence getConversionErrorText(@Nullable CharSequence text, TextView.BufferType type) {
        // A null text gives a null error text. If the plain parse throws, the failure is logged
        // and the raw text is shown unparsed.
        if (text == null) {
            return null;
        }

        try {
            return Html.fromHtml(text.toString(), this, null);
        } catch (Throwable t) {
            Sawyer.safe.wtf(TAG, null, "getConversionErrorText(), html fallback failed");
        }

        return text;
    }

    @Override
    public boolean convertAsynchronously() {
        return true;
    }

    @Override
    public AttachmentConfig.OnAttachmentClickListener getAttachmentClickListener() {
        return attachmentClickListener;
    }

    public void setAttachmentClickListener(AttachmentConfig.OnAttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }
}
