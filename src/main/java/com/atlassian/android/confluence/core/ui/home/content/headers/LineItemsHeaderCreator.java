package com.atlassian.android.confluence.core.ui.home.content.headers;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.model.model.LastUsage;
import com.atlassian.android.confluence.core.ui.base.LineItem;

import java.util.List;

/**
 * Responsible to put header items in the list.
 * It may have state, that's why if we want to create one item list with different
 * header and body items, we need to use different instances of this interface.
 */
public interface LineItemsHeaderCreator<T extends LastUsage> {
  /**
   * Put header into provided list
   */
  List<LineItem> createHeaders(@NonNull List<T> lastUsages,
                               final int viewTypeBody);

  /**
   * Reset state
   */
  void reset();
}
