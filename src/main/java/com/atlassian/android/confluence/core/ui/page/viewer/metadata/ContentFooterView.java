/*
 * Shows a footer bar with a page's like count, comment count and share action, and turns taps into
 * presenter requests. The constructor injects its dependencies through the component it gets from
 * the context, inflates the layout and wires the click listeners. bind subscribes to a stream of
 * FooterViewItem values. Each value is compared with the previously bound one, so text and icons
 * change only when the matching field changes. The last bound item is the state the like tap reads
 * to decide between like and unlike.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.databinding.ViewPageViewFooterBinding;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.confluence.server.R;

import rx.Observable;

public class ContentFooterView extends ConstraintLayout {

    /**
     * The item bound most recently, or null before the first one arrives. The like click handler
     * and the change checks in bind both read it.
     */
    private FooterViewItem previousViewItem;
    private final TextView footerLikeTv;
    private final TextView footerCommentTv;
    /**
     * Accessibility labels are read once here. Each one names the action a tap will perform, not
     * the current state.
     */
    private final String likeContentDesc;
    private final String unlikeContentDesc;

    LikePresenter likePresenter;
    ShareHelper shareHelper;
    CommentInputPresenter commentInputPresenter;

    public ContentFooterView(Context context) {
        this(context, null);
    }

    public ContentFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection runs before the listeners are attached. The listeners only use the presenters
        // when a tap happens.
        ViewPageActivity.getViewPageComponentFrom(context).inject(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the footer layout's children directly into this view.
        ViewPageViewFooterBinding binding = ViewPageViewFooterBinding.inflate(inflater, this);
        footerLikeTv = binding.footerLikeCountTv;
        footerCommentTv = binding.footerCommentCountTv;

        footerCommentTv.setOnClickListener(v -> commentInputPresenter.startComment());

        // Taps before the first bind do nothing. A liked state of true sends REQUESTING_UNLIKE,
        // and null or false sends REQUESTING_LIKE. The decision uses the last bound item, so a
        // second tap before a new item arrives sends the same request again.
        footerLikeTv.setOnClickListener(v -> {
            if (previousViewItem != null) {
                LikePresenter.LikeRequest likeRequest =
                        (previousViewItem.isLiked() == null ?
                                LikePresenter.LikeRequest.REQUESTING_LIKE :
                                previousViewItem.isLiked() ?
                                        LikePresenter.LikeRequest.REQUESTING_UNLIKE :
                                        LikePresenter.LikeRequest.REQUESTING_LIKE);
                likePresenter.onLikeRequested(likeRequest);
            }
        });

        binding.footerShareTv.setOnClickListener(v -> onShareIvClicked());

        // Footer size, padding and colour come from resources. The layout params make it fill its
        // parent's width and wrap its height, with the resource height as the minimum.
        int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.details_footer_padding_vertical);
        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.details_footer_padding_horizontal);
        int height = context.getResources().getDimensionPixelSize(R.dimen.details_footer_height);
        int backgroundColor = ContextCompat.getColor(context, R.color.details_footer_background_color);

        likeContentDesc = context.getString(R.string.action_like);
        unlikeContentDesc = context.getString(R.string.action_unlike);

        setBackgroundColor(backgroundColor);
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinHeight(height);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /**
     * Each call adds a new subscription and keeps no handle to it. Calling this more than once
     * therefore binds every item once per subscription.
     */
    public void bind(Observable<FooterViewItem> viewItemObservable) {
        viewItemObservable.subscribe(new BaseSubscriber<FooterViewItem>() {
            @Override
            public void onNext(FooterViewItem viewItem) {
                ContentFooterView.this.bind(viewItem);
            }
        });
    }

    private void bind(FooterViewItem viewItem) {
        StateUtils.checkNotNull(viewItem, "viewItem is null");

        // A null count hides the view. Otherwise the text changes only if the count differs from
        // the previous one. Example: previous 3 and new 3 leaves the view as it is; new 4 shows it
        // with text "4"; a previous null count compared with a new 3 is unequal, so the view is
        // shown again.
        if (viewItem.getLikeCount() == null) {
            ViewUtils.setVisibility(GONE, footerLikeTv);
        } else if (previousViewItem == null || !viewItem.getLikeCount().equals(previousViewItem.getLikeCount())) {
            ViewUtils.setVisibility(VISIBLE, footerLikeTv);
            footerLikeTv.setText(String.valueOf(viewItem.getLikeCount()));
        }

        if (viewItem.getCommentCount() == null) {
            ViewUtils.setVisibility(GONE, footerCommentTv);
        } else if (previousViewItem == null || !viewItem.getCommentCount().equals(previousViewItem.getCommentCount())) {
            ViewUtils.setVisibility(VISIBLE, footerCommentTv);
            footerCommentTv.setText(String.valueOf(viewItem.getCommentCount()));
        }

        // An unknown liked state is drawn as not liked. The first bind sets the state without
        // animation. Later binds redraw only when the state changes, passing the new value as the
        // animate flag. Example: false to true animates, true to false does not, and a previous
        // null followed by true counts as a change and animates.
        if (viewItem.isLiked() == null) {
            setLikeStatus(Boolean.FALSE, false);
        } else if (previousViewItem == null) {
            setLikeStatus(viewItem.isLiked(), false);
        } else if (!viewItem.isLiked().equals(previousViewItem.isLiked())) {
            setLikeStatus(viewItem.isLiked(), viewItem.isLiked());
        }

        // Stored after every comparison so the next bind compares against this item.
        previousViewItem = viewItem;
    }

    /**
     * isLiked is unboxed here, so it must be non-null. bind always passes either Boolean.FALSE or
     * a non-null value it has already checked.
     */
    private void setLikeStatus(Boolean isLiked, boolean isAnimated) {
        int likeDrawableRid = isLiked ?
                R.drawable.ic_like_liked_footer :
                R.drawable.ic_like_not_liked_footer;
        footerLikeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(likeDrawableRid, 0, 0, 0);
        footerLikeTv.setContentDescription(isLiked ? unlikeContentDesc : likeContentDesc);

        // Animation runs only when the like is turned on and the caller asked for it.
        if (isLiked && isAnimated) ViewAnimationUtils.runOvershootAnimation(footerLikeTv);
    }

    public void onShareIvClicked() {
        shareHelper.requestShare();
    }

    /**
     * An immutable snapshot of footer data, with null-tolerant equality over all four fields.
     */
    public static class FooterViewItem {
        private final Boolean liked;
        private final Integer likeCount;
        private final Integer commentCount;
        private final String authorPicPath;

        public FooterViewItem(
                Boolean liked,
                Integer likes,
                Integer comments,
                String authorPicPath
        ) {
            this.liked = liked;
            this.likeCount = likes;
            this.commentCount = comments;
            this.authorPicPath = authorPicPath;
        }

        /**
         * Liked state, like count and author picture come from the model; the comment count is
         * supplied separately.
         */
        public static FooterViewItem from(
                MetadataModel metadataModel,
                Integer commentCount
        ) {
            return new FooterViewItem(
                    metadataModel.isLiked(),
                    metadataModel.getLikeCountIncludingCurrentUser(),
                    commentCount,
                    metadataModel.getAuthorPicAbsoluteUrl()
            );
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public Integer getCommentCount() {
            return commentCount;
        }

        public Boolean isLiked() {
            return liked;
        }

        @Override
        public String toString() {
            return "FooterViewItem{" +
                    "liked=" + liked +
                    ", likeCount=" + likeCount +
                    ", commentCount=" + commentCount +
                    ", authorPicPath='" + authorPicPath + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FooterViewItem that = (FooterViewItem) o;

            // Each field pair counts as equal when both are null or when equals holds. The first
            // mismatch returns false.
            if (liked != null ? !liked.equals(that.liked) : that.liked != null) return false;
            if (likeCount != null ? !likeCount.equals(that.likeCount) : that.likeCount != null) return false;
            if (commentCount != null ? !commentCount.equals(that.commentCount) : that.commentCount != null)
                return false;
            return authorPicPath != null ? authorPicPath.equals(that.authorPicPath) : that.authorPicPath == null;

        }

        @Override
        public int hashCode() {
            // Null fields add 0. Each step multiplies by 31 before adding the next field, so an
            // item with every field null hashes to 0.
            int result = liked != null ? liked.hashCode() : 0;
            result = 31 * result + (likeCount != null ? likeCount.hashCode() : 0);
            result = 31 * result + (commentCount != null ? commentCount.hashCode() : 0);
            result = 31 * result + (authorPicPath != null ? authorPicPath.hashCode() : 0);
            return result;
        }
    }
}
