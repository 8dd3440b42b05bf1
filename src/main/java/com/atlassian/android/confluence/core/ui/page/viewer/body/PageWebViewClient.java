/*
 * Handles WebView events for the page body. Both navigation and resource loading are routed
 * through app helpers injected from the ViewPageComponent. When a page finishes, it calls the
 * page's handleImages() script and tells LoadingStateStore the body rendered. Every navigation
 * request goes to NavigationHelper instead of loading in the WebView. Resource requests first go
 * to WebResourceUtils, with the framework default as fallback, and scale changes keep
 * AnchorScrollHelper's scale current.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ui.page.WebResourceUtils;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;

/**
 * Needed because the String-URL overloads of shouldOverrideUrlLoading and shouldInterceptRequest
 * are deprecated.
 */
@SuppressWarnings("deprecation")
public class PageWebViewClient extends WebViewClient {
    NavigationHelper navigationHelper;

    AnchorScrollHelper scrollHelper;

    LoadingStateStore loadingStateStore;

    private final Context context;

    public PageWebViewClient(Context context, ViewPageComponent component) {
        StateUtils.checkNotNull(context, "context is NULL");
        StateUtils.checkNotNull(component, "component is NULL");
        // Keeping the application context means the client does not hold on to the passed,
        // possibly activity-scoped, context.
        this.context = context.getApplicationContext();
        // Inject dependencies
        component.inject(this);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:handleImages();");
        loadingStateStore.onBodyRendered();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the WebView never loads any URL itself, link taps included;
        // NavigationHelper decides what happens.
        navigationHelper.requestNavigationTo(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null response from WebResourceUtils falls through to the framework's own network
        // loading.
        WebResourceResponse webResourceResponse = WebResourceUtils.loadResource(context, null, url);
        //If the resource webResourceResponse is null we will have the default behavior defined by Android SDK
        return webResourceResponse == null ? super.shouldInterceptRequest(view, url) : webResourceResponse;
    }

    /**
     * Both overloads share the same lookup because this one passes the request's URL string to the
     * String version.
     */
    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        //  Delegate to the URL based overload using the request's URL
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // Keeps the helper's scale in step with zoom, starting from the value BodyItemWebView set
        // in its constructor.
        scrollHelper.setWebViewScale(newScale);
    }
}
