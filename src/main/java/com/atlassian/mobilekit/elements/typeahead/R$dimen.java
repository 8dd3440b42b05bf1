/*
 * Holds two int resource ids, each marked @DimenRes so lint checks they are used as dimension
 * resources.
 */
package com.atlassian.mobilekit.elements.typeahead;

import androidx.annotation.DimenRes;

public final class R$dimen {
  @DimenRes
  public static final int typeahead_default_popup_height = 0x7f07049e;

  @DimenRes
  public static final int typeahead_popup_window_elevation = 0x7f07049f;
}
