package com.atlassian.mobilekit.module.mediaservices.dagger

import javax.inject.Qualifier

/**
 * The application context, as opposed to an activity's.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class TopLevelContext
