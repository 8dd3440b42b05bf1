package com.atlassian.android.confluence.core.network;

import java.util.Random;

/**
 * Generates a different delay for each retry request:
 * the initialInterval plus a random jitter below three times the current interval,
 * capped at maxInterval.
 */
public class BackoffDelayGenerator {

  private final int initialInterval;
  private final int maxInterval;
  private int currentInterval;
  private final Random random;

  public BackoffDelayGenerator(int initialValue, int maxValue) {
    if (initialValue <= 0) {
      throw new IllegalArgumentException("initialValue must be positive");
    }
    this.initialInterval = initialValue;
    this.maxInterval = maxValue;

    reset();
    random = new Random();
  }

  public void reset() {
    currentInterval = initialInterval;
  }

  /**
   * Generate the next delay in milliseconds
   *
   * @return the millisecond delay
   */
  public int getNextDelay() {
    // jitter is at least 1 and below three times the current interval
    int jitter = random.nextInt(currentInterval * 3);
    // Zero is raised to 1, so the delay always exceeds initialInterval unless maxInterval is
    // smaller.
    jitter = jitter == 0 ? 1 : jitter;

    // Example: initial 1000 and current 1000 give 1001..3999 ms; that result sets the next jitter
    // bound, capped at maxInterval.
    currentInterval = Math.min(maxInterval, initialInterval + jitter);
    return currentInterval;
  }
}
