/*
 * Lets `subscriptions += sub` add a Subscription to a CompositeSubscription.
 */
package com.atlassian.android.confluence.core.util

import rx.Subscription
import rx.subscriptions.CompositeSubscription

operator fun CompositeSubscription.plusAssign(subscription: Subscription) {
    add(subscription)
}
