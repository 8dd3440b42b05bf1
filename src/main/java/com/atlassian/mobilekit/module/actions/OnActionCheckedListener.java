/*
 * Callback receiving an action's parameters and its checked state.
 */
package com.atlassian.mobilekit.module.actions;

import com.atlassian.mobilekit.module.editor.service.ActionParam;

public interface OnActionCheckedListener {

  void onActionChecked(ActionParam param, boolean isChecked);
}
