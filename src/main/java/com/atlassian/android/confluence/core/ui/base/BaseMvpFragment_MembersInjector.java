/*
 * Sets the ErrorProcessor on a BaseMvpFragment by writing the field directly on the instance
 * passed in.
 */
package com.atlassian.android.confluence.core.ui.base;

import androidx.viewbinding.ViewBinding;

import com.atlassian.android.processor.ErrorProcessor;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public final class BaseMvpFragment_MembersInjector<V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> {
  public static <V extends MvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectErrorProcessor(
      BaseMvpFragment<V, P, B> instance, ErrorProcessor errorProcessor) {
    instance.errorProcessor = errorProcessor;
  }
}
