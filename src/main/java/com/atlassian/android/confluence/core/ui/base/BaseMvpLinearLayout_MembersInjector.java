/*
 * Assigns dependencies directly into the fields of a BaseMvpLinearLayout: an error processor, a
 * message delegate and an analytics dispatcher, each through its own static setter. The setters
 * keep no state and do not depend on each other, so their order does not matter. Each one
 * overwrites its field, so all of them must run before the layout reads those fields.
 */
package com.atlassian.android.confluence.core.ui.base;

import androidx.viewbinding.ViewBinding;

import com.atlassian.android.common.ui.messages.MessageDelegate;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.processor.ErrorProcessor;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public final class BaseMvpLinearLayout_MembersInjector<V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> {
  public BaseMvpLinearLayout_MembersInjector() {
  }

  /**
   * There is no null check, so passing null leaves the field null.
   */
  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectErrorProcessor(
      BaseMvpLinearLayout<V, P, B> instance, ErrorProcessor errorProcessor) {
    instance.errorProcessor = errorProcessor;
  }

  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectMessageDelegate(
      BaseMvpLinearLayout<V, P, B> instance, MessageDelegate messageDelegate) {
    instance.messageDelegate = messageDelegate;
  }

  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectConnieAnalyticsDispatcher(
      BaseMvpLinearLayout<V, P, B> instance, ConnieAnalyticsDispatcher connieAnalyticsDispatcher) {
    instance.connieAnalyticsDispatcher = connieAnalyticsDispatcher;
  }
}
