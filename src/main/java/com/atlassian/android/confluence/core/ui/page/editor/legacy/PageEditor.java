package com.atlassian.android.confluence.core.ui.page.editor.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.ui.page.WebResourceUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import javax.inject.Inject;

import jp.wasabeef.richeditor.RichEditor;

public class PageEditor extends RichEditor {

    private static final String TAG = PageEditor.class.getSimpleName();

    /**
     * Receives the text that follows the scheme prefix of an element-removed URL.
     */
    public interface ElementRemovedListener {
        void elementRemoved(@NonNull String element);
    }

    /**
     * May stay null, in which case removal URLs are still consumed but nobody is notified.
     */
    private ElementRemovedListener elementRemovedListener;

    @Inject Account account;

    public PageEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
        // Injection runs after delegating to the three-argument constructor, so getContext() is
        // available; account is needed by shouldInterceptRequest.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);
    }

    public PageEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setElementRemovedListener(ElementRemovedListener elementRemovedListener) {
        this.elementRemovedListener = elementRemovedListener;
    }

    @Override
    protected EditorWebViewClient createWebviewClient() {
        return new ConfluenceWebViewClient();
    }

    public void setParagraph() {
        // Calls the setParagraph function of the PageEditor script object loaded in the page
        // (assets/page-editor.js, which the page assets/editor.html loads).
        exec("javascript:PageEditor.setParagraph();");
    }

    private class ConfluenceWebViewClient extends EditorWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("pe-element-removed://")) {
                Sawyer.safe.v(TAG, "User deleted element: [%1s]", url);
                if (elementRemovedListener != null) {
                    elementRemovedListener.elementRemoved(url.substring(21/*length of 'pe-element-removed://'*/));
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response;
            // Uses WebResourceUtils' response when it supplies one for this URL; a null result
            // falls back to the parent client's handling.
            if ((response = WebResourceUtils.loadResource(getContext(), account.getBaseUrl(), url)) != null) {
                return response;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

}
