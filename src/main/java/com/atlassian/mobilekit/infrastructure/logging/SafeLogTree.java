package com.atlassian.mobilekit.infrastructure.logging;

import java.util.Map;

/**
 * A log tree that may receive data safe to keep in reports, so it also takes breadcrumbs: short
 * tagged records with string metadata that describe what the app was doing.
 */
public abstract class SafeLogTree extends LogTree {

    public abstract void recordBreadcrumb(String tag, Map<String, String> metadata);
}
