/*
 * Adapts a server analytics tracker to the mobile analytics interface. Each trackEvent overload
 * checks only the event name for null, packs its key/value pairs into a map, and passes the name
 * and the map to the wrapped tracker. The interface's track method sends events through these
 * overloads and ignores the event type, while product() returns one fixed Product.
 * getAnalyticsDispatcher returns the signed-in account's dispatcher, or the app's anonymous one
 * when there is no account component.
 */
package com.atlassian.android.confluence.core.analytics;

import android.content.Context;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.util.MapHelper;
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsTracking;
import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent;
import com.atlassian.mobilekit.module.core.analytics.model.Product;

import java.util.Collections;
import java.util.Map;

public class ConnieAnalyticsDispatcher implements AnalyticsTracking {
    private static final Product CONFLUENCE_PRODUCT = new Product("confluence", "android", "3.0.4");
    private final com.atlassian.server.analytics.api.AnalyticsTracking tracker;


    public ConnieAnalyticsDispatcher(com.atlassian.server.analytics.api.AnalyticsTracking tracker) {
        super();

        this.tracker = tracker;
    }

    /**
     * Only the name is checked. Keys, values and attribute maps in every overload go to the
     * tracker unchecked.
     */
    public void trackEvent(final String name) {
        StateUtils.checkNotNull(name, "event is null");
        tracker.track(name);
    }

    public void trackEvent(final String name, String key, Object value) {
        StateUtils.checkNotNull(name, "event is null");
        // A single pair is wrapped in Collections.singletonMap, which cannot be modified.
        tracker.track(name, Collections.singletonMap(key, value));
    }

    public void trackEvent(final String name, String key1, Object value1, String key2, Object value2) {
        StateUtils.checkNotNull(name, "event is null");
        tracker.track(name, new MapHelper().put(key1, value1).put(key2, value2).build());
    }

    public void trackEvent(final String name, String key1, Object value1, String key2, Object value2, String key3, Object value3) {
        StateUtils.checkNotNull(name, "event is null");
        tracker.track(name, new MapHelper().put(key1, value1).put(key2, value2).put(key3, value3).build());
    }

    public void trackEvent(final String name, Map<String, Object> attributes) {
        StateUtils.checkNotNull(name, "event is null");
        tracker.track(name, attributes);
    }

    public static ConnieAnalyticsDispatcher getAnalyticsDispatcher(Context context) {
        final AccountComponent accountComponent = ConfluenceApp.accountComponentFor(context);
        // A null account component is treated as having no signed-in account, so events go to the
        // anonymous logger.
        if (accountComponent != null) {
            return accountComponent.getEventLogger();
        } else {
            return ConfluenceApp.componentFor(context).anonymousEventLogger();
        }
    }

    public void flushEvents() {
        tracker.flush();
    }

    @Override
    public Product product() {
        return CONFLUENCE_PRODUCT;
    }

    @Override
    public void track(String name, AnalyticsEvent.Type type, Map<String, ?> attributes) {
        // A null attributes map is sent through the name-only overload instead of being passed on
        // as null.
        if (attributes != null) {
            //noinspection unchecked
            trackEvent(name, (Map<String, Object>) attributes);
        } else {
            trackEvent(name);
        }
    }

    @Override
    public AnalyticsTracking replacing(Product product) {
        // Returns this same instance whatever product is passed, so product() still reports the
        // fixed Product.
        return this;
    }
}
