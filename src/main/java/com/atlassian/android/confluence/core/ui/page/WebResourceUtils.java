package com.atlassian.android.confluence.core.ui.page;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.common.utils.StreamUtils;
import com.atlassian.confluence.server.image.utils.GlideApp;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.HttpUrl;

public class WebResourceUtils {
    private static final String TAG = "WebResourceUtils";

    @Nullable
    public static WebResourceResponse loadResource(
        final Context context,
        final HttpUrl baseUrl,
        final String loadUrl
    ) {
        StateUtils.checkNotNull(context, "WebResourceUtils::loadResource() context cannot be null");
        StateUtils.checkNotNull(loadUrl, "WebResourceUtils::loadResource() url cannot be null");

        Sawyer.unsafe.i(TAG, "Attempting to load resource: [%s], baseUrl: [%s]", loadUrl, baseUrl);

        String urlToLoad = loadUrl;
        if (baseUrl != null && loadUrl.startsWith("file:///")) {
            final String modifiedUrl = loadUrl.replace("file:///", "");
            try {
                urlToLoad = new URL(baseUrl.scheme(), baseUrl.host(), modifiedUrl).toString();
            } catch (MalformedURLException e) {
                return null;
            }
        }

        Sawyer.unsafe.i(TAG, "Attempting to load resource: [%s]", urlToLoad);

        final HttpUrl httpUrl = HttpUrl.parse(urlToLoad);
        // The encoded path keeps a query string from hiding the extension: for /img/a.png?v=2 the
        // path /img/a.png gives image/png. An unparseable URL is guessed from its raw text
        // instead.
        final String encodedPath = (httpUrl == null) ? urlToLoad : httpUrl.encodedPath();
        final String contentType = URLConnection.guessContentTypeFromName(encodedPath);

        // We only support images at this time, add more handlers as needed!
        if (contentType != null && contentType.startsWith("image/")) {
            InputStream inputStream = null;
            try {
                final FutureTarget<File> futureTarget = GlideApp.with(context)
                    .load(urlToLoad)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                // get() blocks the calling thread until Glide has the file on disk.
                final File file = futureTarget.get();
                inputStream = new FileInputStream(file);

                // The reader only supplies the platform default encoding name; the response still
                // reads the raw file stream.
                final InputStreamReader streamReader = new InputStreamReader(inputStream);
                // On success the stream is not closed here, because the response hands it to the
                // WebView to read.
                return new WebResourceResponse(contentType, streamReader.getEncoding(), inputStream);
            } catch (Exception e) {
                Sawyer.unsafe.e(TAG, e, "Unable to load URL, returning empty response.");
            }
            // Reached only after an exception, since the try block returns; closes whatever stream
            // was opened before the failure.
            StreamUtils.closeQuietly(inputStream);
            // A non-null empty response, unlike null, keeps the caller from deferring a failed
            // image to default loading.
            return new WebResourceResponse(null, null, null);
        }

        Sawyer.unsafe.v(TAG, "Unsupported contentType [%1s], caller should defer to default loading", contentType);
        return null;
    }
}
