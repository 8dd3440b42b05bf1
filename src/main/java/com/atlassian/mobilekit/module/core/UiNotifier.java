/*
 * Posts runnables to run now or after a delay in milliseconds.
 */
package com.atlassian.mobilekit.module.core;

public interface UiNotifier {
    void post(Runnable runnable);
    void postDelayed(Runnable runnable, int millis);
}
