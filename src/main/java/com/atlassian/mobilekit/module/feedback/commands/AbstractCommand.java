/*
 * Base class for commands that run as Runnables, often off the main thread, and hand their result
 * to a Receiver. A UiReceiver always gets its result on the main thread: it is called directly
 * when already there, otherwise the call is posted through the UiNotifier. Any other receiver is
 * called on whatever thread the command runs on. A null receiver makes results be dropped.
 */
package com.atlassian.mobilekit.module.feedback.commands;

import android.os.Looper;

import com.atlassian.mobilekit.module.core.Receiver;
import com.atlassian.mobilekit.module.core.UiNotifier;
import com.atlassian.mobilekit.module.core.UiReceiver;

public abstract class AbstractCommand<T> implements Runnable {
    private final Receiver<T> receiver;
    private final UiNotifier uiNotifier;

    AbstractCommand(Receiver<T> receiver, UiNotifier uiNotifier) {
        this.receiver = receiver;
        this.uiNotifier = uiNotifier;
    }

    /**
     * Subclasses call this once with their result, which may be null on failure.
     */
    void updateReceiver(final T param) {
        if (this.receiver == null) {
            return;
        }
        if (this.receiver instanceof UiReceiver) {
            if (isMainThread()) {
                this.receiver.receive(param);
            } else {
                this.uiNotifier.post(new Runnable() {
                    @Override
                    public void run() {
                        AbstractCommand.this.receiver.receive(param);
                    }
                });
            }
        } else {
            this.receiver.receive(param);
        }
    }

    private boolean isMainThread() {
        // Compares threads rather than loopers, so it is true only on the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Lets subclasses do view work on the UI thread; on the main thread the runnable runs at once,
     * before this method returns.
     */
    void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            this.uiNotifier.post(runnable);
        }
    }
}
