/*
 * Hosts the notification list as a tab page: FACTORY returns a new instance for any tab position,
 * onCreateView inflates the layout and casts its root to NotificationListView, and refresh
 * forwards to that view.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.atlassian.android.common.ui.components.TabAdapter;
import com.atlassian.android.confluence.core.view.RefreshableFragment;
import com.atlassian.confluence.server.R;

/**
 * Fragment wrapping {@link NotificationListView}.
 */
public class NotificationListFragment extends Fragment implements RefreshableFragment {

  /**
   * Assigned in onCreateView; calling refresh before then throws NullPointerException.
   */
  NotificationListView notificationListView;

  public static final TabAdapter.FragmentFactory FACTORY = position -> new NotificationListFragment();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return notificationListView = (NotificationListView) inflater.inflate(R.layout.fragment_notifications_list, container, false);
  }

  @Override
  public void refresh() {
    notificationListView.refresh();
  }

}
