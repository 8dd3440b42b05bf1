/*
 * Shows one page body inside a WebView that sits in a padded FrameLayout with a progress bar. The
 * constructor gets its helpers from the ViewPageComponent, inflates the layout, sets up the
 * WebView and gives the scroll helper the starting scale. bind stores the session cookies, wraps
 * the body HTML in CSS and script assets, and loads the result. The progress bar stays up until
 * the page client reports the page finished. Size changes go to the scroll position manager and
 * restorer, and saved state packs the WebView state and the superclass state into one Bundle.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.atlassian.android.common.app.utils.FileUtils;
import com.atlassian.android.common.ui.theme.ThemeProvider;
import com.atlassian.android.confluence.core.databinding.ViewPageViewWebviewBinding;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.confluence.server.R;

import java.util.WeakHashMap;

public class BodyItemWebView extends FrameLayout {
    private static final String TAG = StringUtils.trimTag(BodyItemWebView.class.getSimpleName());

    /**
     * Cache of formatted asset strings keyed by asset path, shared by all instances. Because it is
     * a WeakHashMap, an entry can drop once nothing else holds its key string, and the asset is
     * then read and formatted again.
     */
    private static final WeakHashMap<String, String> STATIC_RESOURCES = new WeakHashMap<>(2);

    private final WebView contentWv;

    private final ProgressBar loadingPb;

    /**
     * Kept so configureWebView can hand it to PageWebViewClient, which injects its own helpers
     * from it.
     */
    private ViewPageComponent component;

    /**
     * These fields are package-private so BodyItemWebView_MembersInjector can assign them during
     * component.inject(this).
     */
    AnchorScrollHelper scrollHelper;

    ScrollPositionRestorer scrollPositionRestorer;

    ScrollPositionManager scrollPositionManager;

    LoadingStateStore loadingStateStore;

    NavigationHelper navigationHelper;

    ThemeProvider themeProvider;

    public BodyItemWebView(Context context, ViewPageComponent component) {
        this(context, component, null, 0);
    }

    public BodyItemWebView(Context context, ViewPageComponent component,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The component must be stored before configureWebView builds the client from it.
        // Injection runs next so scrollHelper is set before the constructor's last line uses it.
        this.component = component;

        // Inject dependencies
        component.inject(this);

        // Inflate layout
        ViewPageViewWebviewBinding binding =
                ViewPageViewWebviewBinding.inflate(LayoutInflater.from(context), this);
        contentWv = binding.contentWv;
        loadingPb = binding.loadingPb;

        int topBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.details_webview_vertical_padding);
        int startEndPadding = context.getResources().getDimensionPixelSize(R.dimen.details_webview_horizontal_padding);
        // The same padding value goes on left and right, and another on top and bottom, so the
        // WebView and progress bar are inset inside the frame.
        setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding);

        // Configure the WebView
        configureWebView();

        //The webpage will start with the current webView scale.
        scrollHelper.setWebViewScale(contentWv.getScale());
    }

    /**
     * The WebView is made INVISIBLE rather than GONE, so it keeps its layout size while the new
     * content loads. The anonymous client's onPageFinished later hides the bar and shows the
     * WebView.
     */
    public void bind(BodyModel bodyModel) {
        loadingPb.setVisibility(View.VISIBLE);
        contentWv.setVisibility(View.INVISIBLE);

        CookieManager cookieManager = CookieManager.getInstance();

        // One cookie per call (a string sets only its first cookie); Secure only over https, where
        // the session cookie can come back on the page's requests.
        String attributes = bodyModel.getBaseUrl().startsWith("https:") ? "; Path=/; Secure; HttpOnly" : "; Path=/; HttpOnly";
        // Each cookie gets the attributes added and is set on its own. For example, "a=1; b=2" on
        // an https base URL sets "a=1; Path=/; Secure; HttpOnly" and then "b=2; Path=/; Secure;
        // HttpOnly".
        for (String cookie : bodyModel.getCookie().split(";\\s*")) {
            cookieManager.setCookie(bodyModel.getBaseUrl(), cookie + attributes);
        }

        // The colors file depends on the night-mode flag, so in dark mode it reads
        // "common/colors-dark/colors.css".
        String colorsStyleFile = injectCssFile("common/colors-" + getCurrentThemeName() + "/colors.css");
        String mobileFile = injectCssFile("common/view-page.css");
        String bidiFile = injectCssFile("common/bidi/bidi.css");

        String body = bodyModel.getBody();

        String jsFile = injectJavascriptFile("common/view-page.js");
        String bidi = injectJavascriptFile("common/bidi/bidi.js");

        // Styles go in the head so they apply before the body draws. Scripts come after the body
        // so they run once its elements exist; the bidi script runs last.
        String htmlData = "<HTML><HEAD>" + colorsStyleFile + mobileFile + bidiFile + "</HEAD><body>" + body + jsFile + bidi +"</body></HTML>";

        // The base URL resolves the page's relative links and resources against the site, and it
        // is also passed as the history URL.
        contentWv.loadDataWithBaseURL(bodyModel.getBaseUrl(), htmlData, "text/html", "UTF-8", bodyModel.getBaseUrl());

        // Expose the page interface to JS under the name "Attachments"
        contentWv.addJavascriptInterface(new PageWebInterface(navigationHelper, this::post), "Attachments");
    }

    private String injectJavascriptFile(String fileName) {
        return getAssetFileWithFormat(fileName, "<script type=\"text/javascript\">%s</script>");
    }

    private String injectCssFile(String fileName) {
        return getAssetFileWithFormat(fileName, "<style>%s</style>");
    }

    /**
     * A cache hit returns the stored string. On a miss the asset is read through FileUtils,
     * wrapped with the format, stored and returned. The file text is a format argument, not the
     * format itself, so any % signs in the CSS or JS are not treated as format codes.
     */
    private String getAssetFileWithFormat(String fileName, String format) {
        String cachedValue = STATIC_RESOURCES.get(fileName);
        if (cachedValue != null) {
            return cachedValue;
        } else {
            String formattedValue =  String.format(format, FileUtils.getStringFromFile(getContext(), fileName));
            STATIC_RESOURCES.put(fileName, formattedValue);

            return formattedValue;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state goes under its own key, and WebView.saveState writes into the same
        // Bundle. onRestoreInstanceState reads both back from it.
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ContentWebItemSuperState", superState);
        contentWv.saveState(bundle);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle is passed to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            contentWv.restoreState(bundle);
            state = bundle.getParcelable("ContentWebItemSuperState");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * The new height goes to the scroll position manager first. The restorer is only told that the
     * height changed and gets no value.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        scrollPositionManager.onWebViewHeightChanged(height);
        scrollPositionRestorer.onWebViewHeightChanged();
    }

    /**
     * JavaScript must be on because view-page.js runs inside the page and the client calls
     * handleImages() when the page finishes. Third-party cookies are accepted for this WebView,
     * and mixed content uses the compatibility mode.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        contentWv.getSettings().setJavaScriptEnabled(true);
        contentWv.setFocusable(false);

        CookieManager cookieManager = CookieManager.getInstance();

        contentWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        cookieManager.setAcceptThirdPartyCookies(contentWv, true);

        // The base onPageFinished runs first, so handleImages is called and the loading store is
        // told the body rendered before the WebView becomes visible.
        contentWv.setWebViewClient(new PageWebViewClient(getContext(), component) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });

        contentWv.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(), R.color.colorBackground, getContext().getTheme()));
    }

    private void hideLoading() {
        loadingPb.setVisibility(View.GONE);
        contentWv.setVisibility(View.VISIBLE);
    }

    /**
     * Only the night bits of uiMode are compared, so an undefined night mode counts as "light".
     */
    private String getCurrentThemeName() {
        return (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES
                ? "dark"
                : "light";
    }
}
