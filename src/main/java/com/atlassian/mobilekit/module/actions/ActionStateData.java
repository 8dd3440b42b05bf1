/*
 * Action parameter that carries an optional ActionState alongside the container, object and local
 * ids stored by ActionParam; @Keep stops code shrinking from removing it.
 */
package com.atlassian.mobilekit.module.actions;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.atlassian.mobilekit.module.editor.content.ActionState;
import com.atlassian.mobilekit.module.editor.service.ActionParam;

@Keep
public class ActionStateData extends ActionParam {

    private final ActionState state;

    public ActionStateData(@Nullable String containerAri, @Nullable String objectAri,
                           @Nullable String localId, @Nullable ActionState state) {
        super(containerAri, objectAri, localId);
        this.state = state;
    }

    public ActionStateData(@Nullable String objectAri,
                           @Nullable String localId,
                           @Nullable ActionState state) {
        // With no container given, objectAri is passed as both the container and the object id.
        super(objectAri, objectAri, localId);
        this.state = state;
    }

    public ActionState getState() {
        return state;
    }
}
