/*
 * Wraps a Completable so that failures are retried through BackoffRetry, with delays starting from
 * one second, capped at five minutes, and at most three retries.
 */
package com.atlassian.android.confluence.core.network;

import rx.Completable;

public class BackoffTransformGenerator {

  private final int initialInterval;
  private final int maxInterval;
  private final int maxRetryCount;

  public BackoffTransformGenerator() {
    this.initialInterval = 1 * 1000;
    this.maxInterval = 5 * 60 * 1000;
    this.maxRetryCount = 3;
  }

  // Completable
  public Completable.Transformer applyCompletable() {
    // Each call builds a new BackoffRetry, so its retry count is kept apart from other
    // Completables.
    return completable -> completable
        .retryWhen(new BackoffRetry(initialInterval, maxInterval, maxRetryCount));
  }

  public static Completable.Transformer transformerCompleteable() {
    return new BackoffTransformGenerator().applyCompletable();
  }
}
