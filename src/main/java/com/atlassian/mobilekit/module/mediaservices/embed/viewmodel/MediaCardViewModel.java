/*
 * Base of every card model, holding its actions. The actions are never null, because a null set is
 * replaced by an empty MediaCardActions.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardActions;

/**
 * What a card shows, and the actions it offers.
 */
public abstract class MediaCardViewModel {
    private MediaCardActions actions = new MediaCardActions();

    public MediaCardActions getActions() {
        return actions;
    }

    public void setActions(MediaCardActions actions) {
        this.actions = actions == null ? new MediaCardActions() : actions;
    }
}
