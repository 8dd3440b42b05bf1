package com.atlassian.android.confluence.core.network;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BackoffRetry implements Func1<Observable<? extends Throwable>, Observable<?>> {

  private static final String TAG = BackoffRetry.class.getSimpleName();
  private final BackoffDelayGenerator generator;
  private final int maxRetryCount;

  /**
   * The count persists across errors and is reset only when a retry is refused, so streams sharing
   * one instance share this count.
   */
  private int retryCount = 0;

  Scheduler timerScheduler;

  public BackoffRetry(final int initialInterval, final int maxInterval, final int maxRetryCount) {
    generator = new BackoffDelayGenerator(initialInterval, maxInterval);
    timerScheduler = Schedulers.computation();
    this.maxRetryCount = maxRetryCount;
  }

  @Override
  public Observable<?> call(Observable<? extends Throwable> observable) {
    return observable
        .flatMap(e -> {
          // -1 means no retry, either because the error is not retryable or because maxRetryCount
          // is spent.
          final long nextDelay = shouldRetry(e) ? getNextJitterDelay() : -1;
          if (nextDelay >= 0) {
            Sawyer.unsafe.d(TAG, "Retrying again in: [%1d]", nextDelay);
            // In retryWhen, each timer emission resubscribes the source; emitting the error
            // instead ends the retries and passes the error on.
            return Observable.timer(nextDelay, TimeUnit.MILLISECONDS, timerScheduler);
          } else {
            // Reset before failing so a later subscription starts again from zero retries and the
            // initial interval.
            resetRetry();
            return Observable.error(e);
          }
        });
  }

  /**
   * Determine if a retry should happen based on the exception type thrown
   * In the case of a HTTP failure, use 408 (request timeout), 429 (too many requests)
   * and 5xx codes to determine whether or not to retry
   *
   * @return true or false depending on the conditions
   */
  public boolean shouldRetry(Throwable throwable) {
    boolean retry = false;
    if (throwable instanceof HttpException) {
      final HttpException analyticsException = (HttpException) throwable;
      final Response<?> response = analyticsException.response();
      Sawyer.unsafe.e(TAG, "Was a http failure with code [%1s]", response.code());
      final int code = response.code();
      retry = code == 408 || code == 429 || (code >= 500 && code < 600); // 5xx errors
    } else if (throwable instanceof SocketTimeoutException) {
      retry = true;
      Sawyer.unsafe.e(TAG, "was an IOException!");
    } else {
      Sawyer.unsafe.d(TAG, "Not retrying");
    }
    return retry;
  }

  /**
   * Get the next jitter time in millis for the next retry attempt or return -1 if max number of
   * retries has been reached
   *
   * @return The next delay time or -1 as a flag to exit from retrying
   */
  private long getNextJitterDelay() {
    // With maxRetryCount 3, errors one to three get delays and the fourth returns -1.
    if (retryCount < maxRetryCount) {
      retryCount += 1;
      return generator.getNextDelay();
    } else {
      return -1;
    }
  }

  /**
   * Reset the retry counter so a new event may retry again
   */
  private void resetRetry() {
    retryCount = 0;
    generator.reset();
  }
}
