/*
 * Writes three RxJava schedulers (I/O, main and computation) into a BaseMvpPresenter's fields,
 * each through its own static setter. Each setter touches only its own field, so they can run in
 * any order, as long as all run before the presenter reads them.
 */
package com.atlassian.android.confluence.core.ui.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import rx.Scheduler;

public final class BaseMvpPresenter_MembersInjector<V extends MvpView> {
  public BaseMvpPresenter_MembersInjector() {
  }

  public static <V extends MvpView> void injectIoScheduler(BaseMvpPresenter<V> instance,
      Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }

  public static <V extends MvpView> void injectMainScheduler(BaseMvpPresenter<V> instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static <V extends MvpView> void injectComputationScheduler(BaseMvpPresenter<V> instance,
      Scheduler computationScheduler) {
    instance.computationScheduler = computationScheduler;
  }
}
