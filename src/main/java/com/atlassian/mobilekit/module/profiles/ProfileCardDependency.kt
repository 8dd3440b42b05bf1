/*
 * Declares the one hook through which a DispatcherProvider is supplied.
 */
package com.atlassian.mobilekit.module.profiles

import com.atlassian.mobilekit.coroutines.DispatcherProvider

interface ProfileCardDependency {
    fun provideDispatcherProvider(): DispatcherProvider
}
