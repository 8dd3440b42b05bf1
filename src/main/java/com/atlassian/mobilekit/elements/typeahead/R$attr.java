/*
 * Holds one attribute resource id, marked @AttrRes for lint's resource-type checks.
 */
package com.atlassian.mobilekit.elements.typeahead;

import androidx.annotation.AttrRes;

public final class R$attr {
  @AttrRes
  public static final int typeaheadPickerBackground = 0x7f040634;
}
