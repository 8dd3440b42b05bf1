/*
 * Renders a mixed list of line items in a RecyclerView: headings, content cards, search results
 * and a pagination loader, each chosen by the item's integer view type. onCreateViewHolder,
 * onBindViewHolder and getItemId each switch on the same type numbers, so a new type must be added
 * to all three or they throw IllegalStateException. setItems, addItems, reset and the pagination
 * methods change the list, and each follows its change with the matching notify call. The
 * pagination loader is looked for only at the last position. Clicks go to an optional
 * ListActionListener, which is dropped when the adapter is detached.
 */
package com.atlassian.android.confluence.core.ui.home.content.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.model.model.content.BaseContent;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.view.ContentHeadingView;
import com.atlassian.android.confluence.core.view.ContentListLoadingItemView;
import com.atlassian.android.confluence.core.view.ContentView;
import com.atlassian.android.confluence.core.view.SearchItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter to display content on home screen, supports both saved and recent content
 */
public class ContentCardAdapter extends RecyclerView.Adapter<ContentCardAdapter.LineItemHolder> {

  /**
   * Cleared in onDetachedFromRecyclerView; click handlers read it at click time, so a null value
   * makes clicks do nothing.
   */
  @Nullable
  private ListActionListener listener;

  /**
   * setItems replaces this by reference, so the caller's list is then the one that addItems and
   * the pagination methods mutate.
   */
  protected List<LineItem> lineItems = new ArrayList<>();

  public ContentCardAdapter() {
    // Stable ids let RecyclerView match items across notifyDataSetChanged, which depends on
    // getItemId returning an id per item.
    this.setHasStableIds(true);
  }

  // View types: 0 heading, 1 recently viewed, 2 saved, 3 loading, 5 search item
  @NonNull
  @Override
  public LineItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Types 1 and 2 share ContentView; they differ only in the content class bound in
    // onBindViewHolder.
    switch (viewType) {
      case 1:
      case 2:
        return new LineItemHolder(new ContentView(parent.getContext()));
      case 5:
        return new LineItemHolder(new SearchItemView(parent.getContext()));
      case 0:
        return new LineItemHolder(new ContentHeadingView(parent.getContext()));
      case 3:
        return new LineItemHolder(new ContentListLoadingItemView(parent.getContext()));
      default:
        throw new IllegalStateException("Unknown viewType: " + viewType);
    }
  }

  @Override
  @SuppressWarnings("PMD.NPathComplexity")
  public void onBindViewHolder(@NonNull LineItemHolder holder, int position) {
    final LineItem item = lineItems.get(position);

    final int viewType = item.getViewType();

    // The lambda reads this.listener when tapped rather than when bound, so a listener set or
    // cleared after binding still takes effect.
    View.OnClickListener listener = view -> {
      if (this.listener != null) {
        this.listener.onItemClick(item, view);
      }
    };

    switch (viewType) {
      case 1:
      case 2:
        ContentView contentView = holder.getItemView();
        // The content is cast by type, VanillaContent for 1 and SavedContent for 2; content of
        // another class throws ClassCastException here.
        if (viewType == 1) {
          contentView.bind((VanillaContent) item.getContent());
        } else {
          contentView.bind((SavedContent) item.getContent());
        }
        contentView.setOnClickListener(listener);
        break;
      case 5:
        SearchItemView searchItemView = holder.getItemView();
        searchItemView.bind((SearchResult) item.getContent());
        searchItemView.setOnClickListener(listener);
        break;
      case 0:
        holder.<ContentHeadingView>getItemView().bind((String) item.getContent());
        break;
      case 3:
        ContentListLoadingItemView contentListLoadingItemView = holder.getItemView();
        contentListLoadingItemView.bind((Boolean) item.getContent());
        // A tap retries only while the loader shows its error: it first sets the loader's content
        // back to false, the loading state, then asks the listener to load again.
        contentListLoadingItemView.setOnClickListener(view -> {
          if (this.listener != null &&
                  ((ContentListLoadingItemView) view).isShowingError()) {
            showPaginationLoadingFailed(false);
            this.listener.onTryAgainRequest();
          }
        });
        break;
      default:
        throw new IllegalStateException("Unknown viewType: " + viewType);
    }
  }

  @Override
  public long getItemId(int position) {
    // Ids come from different sources per type: content ids for cards, the wrapped content's id
    // for search results, the text hash for headings, and a negative number for the loader.
    final LineItem item = lineItems.get(position);
    final int viewType = item.getViewType();
    switch (viewType) {
      case 1:
      case 2:
        BaseContent content = item.getContent();
        return content.getId();
      case 5:
        return ((SearchResult) item.getContent()).getContent().getId();
      case 0:
        return item.<String>getContent().hashCode();
      // The loader's id is its view type negated, so -3.
      case 3:
        // negative id keeps the loading item apart from content ids
        return item.getViewType() * -1L;
      default:
        throw new IllegalStateException("Unknown viewType: " + viewType);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return lineItems.get(position).getViewType();
  }


  @Override
  public int getItemCount() {
    return lineItems.size();
  }

  public boolean isEmpty() {
    return lineItems.isEmpty();
  }

  @Override
  @CallSuper
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Dropping the listener on detach releases the reference held by this adapter.
    listener = null;
  }

  public void setOnItemClickListener(@Nullable ListActionListener listener) {
    this.listener = listener;
  }

  public void setItems(@NonNull List<LineItem> lineItems) {
    this.lineItems = lineItems;
    notifyDataSetChanged();
  }

  public void addItems(@NonNull List<LineItem> items) {
    // The trailing loader is removed first so new items land right after existing content, not
    // after the loader.
    removePaginationLoading();

    //before adding the new items, make sure saved items carry the saved state
    for (final LineItem item : items) {
      if (item.getViewType() == 2) {
        item.setState(SavedState.SAVED);
      }
    }

    // The start index is read before addAll so the range covers exactly the new items; 10 existing
    // items plus 5 new ones notifies positions 10 to 14.
    int startLineItem = lineItems.size();
    lineItems.addAll(items);
    notifyItemRangeInserted(startLineItem, items.size());
  }

  public void reset() {
    lineItems.clear();
    notifyDataSetChanged();
  }

  public void showPaginationLoadingFailed() {
    showPaginationLoadingFailed(true);
  }

  public void showPaginationLoading() {
    // Appends a loader whose content is false, the loading state, at the end of the list.
    lineItems.add(new LineItem(3, false));
    notifyItemInserted(getItemCount() - 1);
  }

  private void removePaginationLoading() {
    final Integer loadingItemPosition = getPaginationLoadingPos();
    if (loadingItemPosition != null) {
      // The int cast selects List.remove(int index); passing the Integer would call remove(Object)
      // and match by equality.
      lineItems.remove((int) loadingItemPosition);
      notifyItemRemoved(loadingItemPosition);
    }
  }

  public LineItem getItem(final int pos) {
    return lineItems.get(pos);
  }

  @Nullable
  private Integer getPaginationLoadingPos() {
    // Only the last item is checked, so a loader at any other position is not found.
    if (!lineItems.isEmpty() &&
            lineItems.get(lineItems.size() - 1).getViewType() == 3) {
      return lineItems.size() - 1;
    }
    return null;
  }

  public List<LineItem> getLineItems() {
    return lineItems;
  }

  @Nullable
  protected Integer getContentPos(Long contentId) {
    if (contentId != null) {
      for (int pos = 0; pos < lineItems.size(); pos++) {
        Object content = lineItems.get(pos).getContent();
        if (content instanceof BaseContent && ((BaseContent) content).getId().equals(contentId)) {
          return pos;
        }
      }
    }

    return null;
  }

  /**
   * An existing loader has its flag updated in place and a change notified; with no loader at the
   * end, one is appended in the error state.
   */
  private void showPaginationLoadingFailed(boolean showFailure) {
    final Integer loadingItemPosition = getPaginationLoadingPos();
    if (loadingItemPosition != null) {
      lineItems.get(loadingItemPosition).setContent(showFailure);
      notifyItemChanged(loadingItemPosition);
    } else {
      lineItems.add(new LineItem(3, true));
      notifyItemInserted(getItemCount() - 1);
    }
  }

  public static class LineItemHolder extends RecyclerView.ViewHolder {

    public LineItemHolder(View itemView) {
      super(itemView);
    }

    /**
     * Unchecked cast to whatever type the caller assigns it to; a mismatched target throws
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public <V> V getItemView() {
      return (V) itemView;
    }
  }

  /**
   * Simple on list item click listener
   */
  public interface ListActionListener {

    void onItemClick(@NonNull LineItem lineItem, @NonNull View item);

    void onTryAgainRequest();
  }

  /**
   * addItems sets SAVED on every incoming item of view type 2.
   */
  public enum SavedState implements LineItem.ItemState {
    SAVED, NOT_SAVED;

    public static SavedState from(boolean isSaved) {
      return isSaved ? SAVED : NOT_SAVED;
    }

    public boolean toBoolean() {
      // True only for SAVED, because it compares constant names.
      return name().equals(SAVED.name());
    }
  }

}
