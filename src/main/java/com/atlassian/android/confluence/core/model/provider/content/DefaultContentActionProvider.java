/*
 * Classifies a link tapped in rendered content into a ContentLink that tells the caller what to
 * do. Custom prefixes (fileviewer, scrollto, taskchanged, searchtapped) are checked first. Links
 * that are neither http(s) nor confluence-server go to the default app. The remaining links lose
 * their base-URL part and are routed by their leading text to parsers for '#' links, spaces,
 * display, page actions and tiny URLs. A parser returns null when it cannot read the path, and
 * that falls back to the default app; on success, the original link and any focusedCommentId value
 * are added to the result.
 */
package com.atlassian.android.confluence.core.model.provider.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.link.ContentLink;
import com.atlassian.android.confluence.core.model.model.content.link.LinkAction;
import com.atlassian.android.confluence.core.model.model.content.link.Task;
import com.atlassian.android.confluence.core.model.model.content.link.TinyUrl;
import com.atlassian.android.confluence.core.model.model.content.link.UrlActionPrefix;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class DefaultContentActionProvider implements ContentActionProvider {

    private static final String TAG = "DefaultContentActionProvider";

    @Override
    public ContentLink extractActionFromUri(@NonNull String link, @NonNull HttpUrl baseUrl) {
        StateUtils.checkNotNull(link, "link is NULL");

        // Handle any custom prefixes
        ContentLink contentLink = checkForPrefixAction(link, baseUrl);
        if (contentLink != null) {
            return contentLink;
        }

        // confluence-server links are treated as links to the base site; getActionString swaps
        // that scheme for the base URL's own scheme.
        boolean isPlainHttpUrl = link.startsWith("http://") || link.startsWith("https://");
        boolean isCsListLink = link.startsWith("confluence-server://");

        //This must not be a link to the confluence server
        if (!isPlainHttpUrl && !isCsListLink) {
            // Any other scheme (mailto: or tel:, for instance) is handed to the default app as it
            // is.
            return new ContentLink.Builder(LinkAction.OPEN_DEFAULT_APP)
                    .actionUrl(link)
                    .build();
        }

        //This is a link to the confluence server. Cool. Process it.
        String actionString = getActionString(link, baseUrl);

        ContentLink parsedLink = null;
        // Any link containing desktop=true goes to the default app, and this return, unlike the
        // other fallbacks, sets no actionUrl.
        if (actionString == null || link.contains("desktop=true")) {
            //This was a link to the base url. OPEN THE BROWSER
            return new ContentLink.Builder(LinkAction.OPEN_DEFAULT_APP).build();
        } else if (actionString.startsWith("#")) {
            parsedLink = processDefaultQuery(actionString);
        } else if (actionString.startsWith(UrlActionPrefix.SPACES.getPrefix())) {
            parsedLink = processSpacesQuery(actionString);
        } else if (actionString.startsWith(UrlActionPrefix.DISPLAY.getPrefix())) {

            // Only use string before a possible query to process Display URLs
            actionString = actionString.contains("?") ? actionString.substring(0, actionString.indexOf("?")) : actionString;

            parsedLink = processDisplayQuery(actionString);
        } else if (actionString.startsWith(UrlActionPrefix.PAGE.getPrefix())) {
            parsedLink = processPageQuery(actionString);
        } else if (actionString.startsWith(UrlActionPrefix.TINY_URL.getPrefix())) {
            parsedLink = processTinyUrl(link, actionString);
        }

        if (parsedLink != null) {
            // Whatever the parser built gets the focused comment id and the full original link
            // added to it.
            return parsedLink.newBuilder()
                    .commentId(commentIdOf(link))
                    .actionUrl(link)
                    .build();
        } else {
            //We don't understand what to do with this link. Punt to default browser
            return new ContentLink.Builder(LinkAction.OPEN_DEFAULT_APP)
                    .actionUrl(link)
                    .build();
        }
    }

    private String getActionString(@NonNull final String link, @NonNull final HttpUrl baseUrl) {
        String baseUrlString = baseUrl.toString().replaceAll("/$|^/", "") + "/";
        String translatedLink = baseUrl.isHttps() ?
                link.replace("confluence-server://", "https://") :
                link.replace("confluence-server://", "http://");
        return translatedLink.replace(baseUrlString, "");
    }

    /**
     * Returns null when no custom prefix applies, so the caller goes on to URL handling. A
     * taskchanged link without exactly three colon-separated parts also ends in null here, and
     * later reaches the default-app branch because it is not http(s).
     */
    private ContentLink checkForPrefixAction(@NonNull final String link, @NonNull HttpUrl baseUrl) {
        //Handle fileviewer link. Load the file viewer.
        if (link.startsWith("fileviewer:")) {
            final ContentLink.Builder builder;
            // The image prefix is checked first because it also starts with "fileviewer:".
            if (link.startsWith("fileviewer:image:")) {
                builder = new ContentLink.Builder(LinkAction.OPEN_IMAGE_VIEWER);
                builder.actionUrl(createFileViewerUrl(link, baseUrl, "fileviewer:image:"));
                builder.mimeType("image/webp");
            } else {
                builder = new ContentLink.Builder(LinkAction.LOAD_FILEVIEWER);
                builder.actionUrl(createFileViewerUrl(link, baseUrl, "fileviewer:"));
            }
            return builder.build();
        }

        //Handle scrollto link. Load the WebView to its new position.
        final String scrollTo = "scrollto:";
        if (link.startsWith(scrollTo)) {
            final ContentLink.Builder builder = new ContentLink.Builder(LinkAction.LOAD_ANCHOR);
            // Text after "scrollto:" that is not an int is logged and leaves the offset at 0;
            // "scrollto:120" gives an offset of 120.
            Integer scrollToPos = 0;
            try {
                scrollToPos = Integer.parseInt(link.substring(scrollTo.length(), link.length()));
            } catch (NumberFormatException e) {
                Sawyer.unsafe.d(TAG, e, "Unable to parse scroll to position in url: [%s]", link);
            }
            builder.scrollOffset(scrollToPos);
            return builder.build();
        }

        final String taskPrefix = "taskchanged:";
        if (link.startsWith(taskPrefix)) {
            final ContentLink.Builder builder = new ContentLink.Builder(LinkAction.UPDATE_TASK);
            // Expects "taskchanged:A:B:C" with two longs and a flag. Boolean.valueOf gives true
            // only for "true" in any case and never throws. Example: "taskchanged:5:9:true" yields
            // Task(5, 9, true).
            String[] rawIds = link.substring(taskPrefix.length(), link.length()).split(":");
            if (rawIds.length == 3) {
                try {
                    return builder.withTask(new Task(Long.valueOf(rawIds[0]), Long.valueOf(rawIds[1]), Boolean.valueOf(rawIds[2]))).build();
                } catch (NumberFormatException nfe) {
                    Sawyer.unsafe.d(TAG, "Unable to parse task change request. url: [%s]", link);
                    // Ids that cannot be parsed yield NO_OP instead of falling through to the
                    // default app.
                    return new ContentLink.Builder(LinkAction.NO_OP).build();
                }
            }
        }

        final String searchPrefix = "searchtapped:";
        if (link.startsWith(searchPrefix)) {
            final ContentLink.Builder builder = new ContentLink.Builder(LinkAction.OPEN_SEARCH);
            return builder.build();
        }

        return null;
    }

    private String createFileViewerUrl(String link, HttpUrl baseUrl, String toRemove) {
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port());

        URL base;
        URL relativeURL;
        String relativeUrlString;
        try {
            base = builder.build().url();
            relativeUrlString =  link.substring(toRemove.length());
            relativeURL = new URL(base, relativeUrlString); // construct the target URL, using the port from the baseUrl
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked, so extractActionFromUri throws instead of
            // falling back to the default app.
            throw new RuntimeException(e);
        }

        return relativeURL.toString();
    }

    /**
     * For '#' links, a profile prefix yields the rest of the string as the username, and a content
     * prefix yields the rest as a numeric id. Any other text, or an id that is not numeric, gives
     * null.
     */
    private ContentLink processDefaultQuery(@NonNull final String actionString) {
        if (actionString.startsWith(UrlActionPrefix.PROFILE.getPrefix())) {
            final String username = actionString.substring(UrlActionPrefix.PROFILE.getPrefix().length());
            return new ContentLink.Builder(LinkAction.LOAD_PROFILE)
                    .userName(username)
                    .actionPath(actionString)
                    .build();
        } else if (actionString.startsWith(UrlActionPrefix.CONTENT.getPrefix())) {
            final Long contentId = idFrom(actionString.substring(UrlActionPrefix.CONTENT.getPrefix().length()));
            if (contentId != null) {
                return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_PAGE_ID)
                        .contentId(contentId)
                        .actionPath(actionString)
                        .build();
            }
        }

        //This must be something we don't understand
        return null;
    }

    private ContentLink processSpacesQuery(@NonNull final String actionString) {
        String[] segments = getQuerySegments(actionString);
        // This is read before the length check; without a '?', getQueryParams parses the whole
        // string.
        String quickJumpKey = getQueryParams(actionString).get("key");
        if (segments.length < 2) {
            Sawyer.unsafe.e(TAG, "processSpacesQuery called with too few segments: %s", actionString);
            return null;
        }

        String key;
        // With two segments, the second is the space key unless it is viewspace.action; in that
        // case the key query parameter is used, which is null when that parameter is absent.
        if (segments.length == 2) {
            //*/spaces/SOMEKEY
            //*/spaces/viewspace.action?key=SOMEKEY
            key = !"viewspace.action".equals(segments[1]) ? segments[1] : quickJumpKey;
            return new ContentLink.Builder(LinkAction.LOAD_HOME_PAGE_OF_SPACE)
                    .spaceKey(key)
                    .build();
        }

        key = segments[1];
        String type = segments[2];

        //Avoid opening spaces tab if space is Questions
        if ("questions".equals(type)) {
            Sawyer.safe.d(TAG, "Got a SPA Confluence Questions link. Opening default app.");
            return null;
        }

        // The content id sits at index 6 for blog paths and at index 3 otherwise. Example:
        // "s/KEY/pages/123/T" splits into 5 segments with type "pages", which gives id 123 at
        // index 3.
        int requiredSegmentCount;
        if ("blog".equals(type)) {
            requiredSegmentCount = 6;
        } else {
            requiredSegmentCount = 3;
        }

        // The segment count must be strictly greater than the index read below.
        if (segments.length <= requiredSegmentCount) {
            Sawyer.unsafe.e(TAG, "Expected at least %d segments for type \"%s\" (got segments %d)", requiredSegmentCount, type, segments.length);
            return null;
        }

        final Long contentId = idFrom(segments[requiredSegmentCount]);
        if (contentId != null) {
            return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_PAGE_ID)
                    .spaceKey(key)
                    .contentId(contentId)
                    .build();
        }

        //This must be something we don't understand
        return null;
    }

    /**
     * Two segments give a profile when the second starts with '~', and otherwise a space key that
     * is not URL-decoded. Longer paths take the second segment as the space key and the last as
     * the title, both URL-decoded; with exactly three segments, the "questions" check reads the
     * first segment. A single segment gives null.
     */
    private ContentLink processDisplayQuery(@NonNull final String actionString) {
        String[] segments = getQuerySegments(actionString);

        if (segments.length == 2) {
            // Direct link to a space
            if (segments[1].startsWith("~")) {
                // Display link has extra "~" at start of username in profile links.
                final String username = segments[1].substring(1);
                return new ContentLink.Builder(LinkAction.LOAD_PROFILE)
                        .userName(username)
                        .actionPath(actionString)
                        .build();
            } else {
                return new ContentLink.Builder(LinkAction.LOAD_HOME_PAGE_OF_SPACE)
                        .spaceKey(segments[1])
                        .actionPath(actionString)
                        .build();
            }
        } else if (segments.length > 2) {
            String spaceKey = decode(segments[1]);
            String title = decode(segments[segments.length - 1]);

            //Avoid opening spaces tab if space is Questions
            String questionsType = segments[segments.length - 3];
            if ("questions".equals(questionsType)) {
                Sawyer.safe.d(TAG, "Got a Confluence Questions link. Opening in default app.");
                return null;
            }

            return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE)
                    .spaceKey(spaceKey)
                    .title(title)
                    .actionPath(actionString)
                    .build();
        }

        //This must be something we don't understand
        return null;
    }

    /**
     * After the page prefix, only the view-page action is understood, and pageId wins over
     * spaceKey plus title. A pageId that is present but not numeric returns null without trying
     * the title pair. The title branch sets no actionPath.
     */
    private ContentLink processPageQuery(@NonNull final String actionString) {
        String query = actionString.substring(UrlActionPrefix.PAGE.getPrefix().length());

        if (query.startsWith(UrlActionPrefix.ACTION_VIEW_PAGE.getPrefix())) {
            Map<String, String> queryParams = getQueryParams(actionString);

            if (queryParams.containsKey("pageId")) {
                final Long contentId = idFrom(queryParams.get("pageId"));
                if (contentId != null) {
                    return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_PAGE_ID)
                            .contentId(contentId)
                            .actionPath(actionString)
                            .build();
                }
            } else if (queryParams.containsKey("spaceKey") && queryParams.containsKey("title")) {
                return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE)
                        .spaceKey(queryParams.get("spaceKey"))
                        .title(queryParams.get("title"))
                        .build();
            }
        }

        return null;
    }

    private ContentLink processTinyUrl(@NonNull final String link, @NonNull final String actionString) {
        try {
            // TinyUrl parses the full link rather than the action string; any
            // IllegalArgumentException it throws is logged and gives null.
            TinyUrl tinyUrl = new TinyUrl(link);
            Long contentId = tinyUrl.getContentId();
            return new ContentLink.Builder(LinkAction.LOAD_CONTENT_BY_PAGE_ID)
                    .contentId(contentId)
                    .actionPath(actionString)
                    .build();
        } catch (IllegalArgumentException e) {
            Sawyer.unsafe.w(TAG, e, "Could not create ContentLink from tiny url");
        }

        return null;
    }

    /**
     * '+' becomes a space and %XX escapes are decoded as UTF-8; a malformed escape makes
     * URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    private String decode(@NonNull final String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }

    /**
     * Reads focusedCommentId from the whole link's query; the result is null when that value is
     * absent, empty or not numeric.
     */
    private Long commentIdOf(@NonNull final String link) {
        Map<String, String> params = getQueryParams(link);

        return idFrom(params.get("focusedCommentId"));
    }

    private Long idFrom(@Nullable final String stringId) {

        if (stringId == null) {
            return null;
        }

        try {
            return Long.valueOf(stringId);
        } catch (NumberFormatException nfe) {
            Sawyer.unsafe.w(TAG, nfe, "unable to parse id");
            return null;
        }
    }

    /**
     * Keeps only the text before the first '?' and splits it on '/'. String.split drops trailing
     * empty strings, so a trailing slash adds no segment.
     */
    private static String[] getQuerySegments(final String link) {
        if (link.indexOf("?") != -1) {
            String noParams = link.substring(0, link.indexOf("?"));
            return noParams.split("/");
        }
        return link.split("/");
    }

    /**
     * Parses the text after the last '?', or the whole string when there is none. A key before '='
     * is URL-decoded, while a parameter without '=' or starting with '=' keeps its raw text as the
     * key. A missing value maps to null, and a later duplicate overwrites an earlier one while
     * first-seen order is kept. Example: "a=1&b&a=2" gives {a=2, b=null}.
     */
    private Map<String, String> getQueryParams(final String link) {
        Map<String, String> map = new LinkedHashMap<>();
        String queryParams = link.substring(link.lastIndexOf("?")+1);
        String[] params = queryParams.split("&");
        for(String param : params) {
            String key;
            String value;
            int i = param.indexOf("=");
            if(i > 0) {
                key = decode(param.substring(0, i));
            } else {
                key = param;
            }
            if(!map.containsKey(key)) {
                map.put(key, "");
            }
            value = i > 0 && param.length() > i + 1 ? decode(param.substring(i + 1)) : null;
            map.put(key, value);
        }
        return map;
    }
}
