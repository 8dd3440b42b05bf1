/*
 * Pairs a title with the callback to run when the action is chosen; both are fixed when the action
 * is built.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action;

/**
 * One action a card offers: the title shown for it and what it does.
 */
public class MediaCardAction {
    private final String title;
    private final Callback callback;

    public MediaCardAction(String title, Callback callback) {
        this.title = title;
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        void onAction();
    }
}
