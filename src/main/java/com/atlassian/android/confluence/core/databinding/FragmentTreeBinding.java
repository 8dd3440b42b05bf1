/*
 * Wraps the fragment_tree layout, whose root view is itself the TreeView, so binding needs no
 * child lookups. inflate creates the view and optionally attaches it. bind casts the root and
 * stores it twice: once as the private root returned by getRoot and once as the public treeV
 * field.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.confluence.server.R;

public final class FragmentTreeBinding implements ViewBinding {
  @NonNull
  private final TreeView rootView;

  @NonNull
  public final TreeView treeV;

  private FragmentTreeBinding(@NonNull TreeView rootView, @NonNull TreeView treeV) {
    this.rootView = rootView;
    this.treeV = treeV;
  }

  @Override
  @NonNull
  public TreeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTreeBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because casting null would succeed and leave both fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TreeView treeV = (TreeView) rootView;

    return new FragmentTreeBinding((TreeView) rootView, treeV);
  }
}
