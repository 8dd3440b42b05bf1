/*
 * Component that creates Renderer instances and also acts as an analytics context provider
 * factory.
 */
package com.atlassian.mobilekit.renderer.nativerenderer;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProviderFactory;

public interface NativeRendererComponent extends AnalyticsContextProviderFactory {
    Renderer createRenderer();
}
