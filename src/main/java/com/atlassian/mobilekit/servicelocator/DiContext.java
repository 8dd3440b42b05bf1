/*
 * Supplies an untyped component, which ContextSearch casts to the requested type after checking
 * it.
 */
package com.atlassian.mobilekit.servicelocator;

public interface DiContext {
    Object getComponent();
}
