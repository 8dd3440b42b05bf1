/*
 * Logger that also forwards breadcrumbs, a tag plus string metadata, to planted trees; the cast in
 * asTree holds because BaseLogger's fan-out tree is a SafeLogTree.
 */
package com.atlassian.mobilekit.infrastructure.logging;

import java.util.Map;

abstract public class SafeLogger extends BaseLogger {

    public void recordBreadcrumb(String tag, Map<String, String> metadata) {
        (asTree()).recordBreadcrumb(tag, metadata);
    }

    @Override public SafeLogTree asTree() {
        return (SafeLogTree) super.asTree();
    }
}
