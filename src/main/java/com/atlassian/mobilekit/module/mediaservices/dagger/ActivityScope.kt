package com.atlassian.mobilekit.module.mediaservices.dagger

import javax.inject.Scope

/**
 * One instance per activity component.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
