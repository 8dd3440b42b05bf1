/*
 * Turns fetched DetailedContent into a BodyModel and publishes it as the store's state. The
 * account's base URL is fixed when the store is built. The session cookie for that URL is read
 * fresh from SessionCookieStore on every update, so each model carries whatever cookie is current
 * then. The body's in-page links are rewritten before storing.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.store.BaseStore;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.server.common.SessionCookieStore;

/**
 * Holds a reference of {@link BodyModel} model for the page
 */
public class BodyStore extends BaseStore<BodyModel> {
    private static final String TAG = StringUtils.trimTag(BodyStore.class.getSimpleName());

    private final String baseUrl;
    private final SessionCookieStore cookieStore;

    public BodyStore(final Account account, SessionCookieStore cookieStore) {
        super();
        baseUrl = account.getBaseUrl().toString();
        this.cookieStore = cookieStore;
    }

    public void updateWith(DetailedContent detailedContent) {
        updateWith(detailedContent, false);
    }

    /**
     * A null detailedContent fails the StateUtils check before anything is read. A non-null one
     * always replaces the state through setState.
     */
    public void updateWith(DetailedContent detailedContent, final boolean isSilentUpdate) {
        StateUtils.checkNotNull(detailedContent, "detailedContent is null");

        BodyModel bodyModel = new BodyModel(baseUrl, cookieStore.getCookie(baseUrl),
                sanitizeContentBody(detailedContent.getBody()), isSilentUpdate);

        setState(bodyModel);
    }

    // Turn fragment-only hrefs such as href="#fragment" into root-relative ones (href="/#fragment")
    private String sanitizeContentBody(String content) {
        // replaceAll treats its first argument as a regex, but quotes and # carry no regex meaning
        // here, so the match is literal. For example, <a href="#top"> becomes <a href="/#top">,
        // while single-quoted hrefs are left as they are.
        return content.replaceAll("href=\"#", "href=\"/#");
    }
}
