/*
 * Fluent builder for a card's two action lists and how each list is offered. Each with-method
 * replaces a list together with its menu flag, and returns the same instance so calls can be
 * chained. A null list becomes an empty one. By default primary actions run directly and secondary
 * actions are shown in a menu.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of a card: primary ones run on a tap, secondary ones on a long press. Either kind
 * can be flagged to be offered as a menu rather than run directly.
 */
public class MediaCardActions {
    private List<MediaCardAction> primaryActions = new ArrayList<>();
    private List<MediaCardAction> secondaryActions = new ArrayList<>();
    private boolean showPrimaryAsMenu = false;
    private boolean showSecondaryAsMenu = true;

    public MediaCardActions withPrimaryActions(List<MediaCardAction> actions) {
        return withPrimaryActions(actions, false);
    }

    public MediaCardActions withPrimaryActions(List<MediaCardAction> actions, boolean showAsMenu) {
        // The list passed in is stored as is, not copied, so later changes to it show up here.
        this.primaryActions = actions == null ? new ArrayList<MediaCardAction>() : actions;
        this.showPrimaryAsMenu = showAsMenu;
        return this;
    }

    public MediaCardActions withSecondaryActions(List<MediaCardAction> actions) {
        // The one-argument forms keep the default menu flag for their kind: true for secondary,
        // false for primary.
        return withSecondaryActions(actions, true);
    }

    public MediaCardActions withSecondaryActions(List<MediaCardAction> actions, boolean showAsMenu) {
        this.secondaryActions = actions == null ? new ArrayList<MediaCardAction>() : actions;
        this.showSecondaryAsMenu = showAsMenu;
        return this;
    }

    public List<MediaCardAction> getPrimaryActions() {
        return primaryActions;
    }

    public List<MediaCardAction> getSecondaryActions() {
        return secondaryActions;
    }

    public boolean shouldShowPrimaryAsMenu() {
        return showPrimaryAsMenu;
    }

    public boolean shouldShowSecondaryAsMenu() {
        return showSecondaryAsMenu;
    }
}
