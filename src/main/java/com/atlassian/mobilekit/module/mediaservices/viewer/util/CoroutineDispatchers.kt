package com.atlassian.mobilekit.module.mediaservices.viewer.util

import com.atlassian.mobilekit.coroutines.DispatcherProvider

/**
 * The dispatchers the viewer's work runs on (main, default, io), injected so tests can swap them.
 */
open class CoroutineDispatchers : DispatcherProvider()
