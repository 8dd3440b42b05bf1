/*
 * Static setters that assign an analytics dispatcher and a message delegate directly to fields of
 * a BaseEditorFragment instance supplied by the caller. The generic parameters only mirror the
 * fragment's view, presenter and view binding types.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

import androidx.viewbinding.ViewBinding;

import com.atlassian.android.common.ui.messages.MessageDelegate;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.ui.base.BaseMvpView;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public final class BaseEditorFragment_MembersInjector<V extends BaseMvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> {
  public static <V extends BaseMvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectConnieAnalyticsDispatcher(
      BaseEditorFragment<V, P, B> instance, ConnieAnalyticsDispatcher connieAnalyticsDispatcher) {
    // Writes the field directly, so the field must stay non-private and reachable from this
    // package.
    instance.connieAnalyticsDispatcher = connieAnalyticsDispatcher;
  }

  public static <V extends BaseMvpView, P extends MvpStatefulPresenter<V>, B extends ViewBinding> void injectMessageDelegate(
      BaseEditorFragment<V, P, B> instance, MessageDelegate messageDelegate) {
    instance.messageDelegate = messageDelegate;
  }
}
