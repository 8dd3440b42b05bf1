/*
 * Sets the error processor, message delegate and analytics dispatcher on a BaseMvpFrameLayout.
 * Each static method writes one field directly on the instance passed in, with no null check. They
 * can be called in any order, and calling one again replaces the earlier value.
 */
package com.atlassian.android.confluence.core.ui.base;

import androidx.viewbinding.ViewBinding;

import com.atlassian.android.common.ui.messages.MessageDelegate;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.processor.ErrorProcessor;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public final class BaseMvpFrameLayout_MembersInjector<V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> {
  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectErrorProcessor(
      BaseMvpFrameLayout<V, P, B> instance, ErrorProcessor errorProcessor) {
    instance.errorProcessor = errorProcessor;
  }

  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectMessageDelegate(
      BaseMvpFrameLayout<V, P, B> instance, MessageDelegate messageDelegate) {
    instance.messageDelegate = messageDelegate;
  }

  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectConnieAnalyticsDispatcher(
      BaseMvpFrameLayout<V, P, B> instance, ConnieAnalyticsDispatcher connieAnalyticsDispatcher) {
    instance.connieAnalyticsDispatcher = connieAnalyticsDispatcher;
  }
}
