/*
 * Shows the page header: title, author name, avatar, space, reading time and time since last
 * change. The constructor injects a ScrollPositionManager from the component it is given, inflates
 * the layout and applies vertical padding. bind subscribes to a stream of HeaderViewItem values
 * and writes each one into the views. Unlike the footer, there is no comparison with the previous
 * item. Whenever Android reports a new size, the header's height is passed to the scroll position
 * manager.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atlassian.android.common.app.utils.DateTimeUtils;
import com.atlassian.android.confluence.core.databinding.ViewPageViewHeaderBinding;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

import org.joda.time.DateTime;

import rx.Observable;

public class ContentHeaderView extends RelativeLayout {

    private final TextView titleTv;
    private final TextView authorTv;
    private final ProfileImageView authorPiv;
    private final TextView lastModifiedTv;
    private final TextView timeToReadTv;
    private final TextView textSeparatorTv;
    private final ImageView timeIv;
    private final TextView spaceTv;

    /**
     * Receives the header height from onSizeChanged.
     */
    ScrollPositionManager scrollPositionManager;

    /**
     * These constructors take the component as an argument instead of finding it through the
     * context.
     */
    public ContentHeaderView(Context context, ViewPageComponent component) {
        this(context, component, null);
    }

    public ContentHeaderView(Context context, ViewPageComponent component, AttributeSet attrs) {
        this(context, component, attrs, 0);
    }

    public ContentHeaderView(Context context, ViewPageComponent component, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection must come before any size change, because onSizeChanged uses
        // scrollPositionManager with no null check.
        component.inject(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewPageViewHeaderBinding binding = ViewPageViewHeaderBinding.inflate(inflater, this);
        titleTv = binding.titleTv;
        authorTv = binding.authorTv;

        authorPiv = binding.authorIv;

        lastModifiedTv = binding.lastModifiedTv;
        timeToReadTv = binding.timeToReadTv;
        textSeparatorTv = binding.textSeparator;
        timeIv = binding.timeIv;
        spaceTv = binding.spaceTv;

        // Only vertical padding is applied; the left and right padding are zero.
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.details_header_padding);
        setPadding(0, verticalPadding, 0, verticalPadding);
    }

    /**
     * Each call adds a new subscription and keeps no handle to it. Repeated calls therefore bind
     * every item once per subscription.
     */
    public void bind(Observable<HeaderViewItem> viewItemObservable) {
        viewItemObservable.subscribe(new BaseSubscriber<HeaderViewItem>() {
            @Override
            public void onNext(HeaderViewItem viewItem) {
                ContentHeaderView.this.bind(viewItem);
            }
        });
    }

    /**
     * Title, author and space text are rewritten on every item, even when unchanged. The space
     * line uses a formatted string resource with the space name as its argument.
     */
    private void bind(HeaderViewItem viewItem) {
        titleTv.setText(viewItem.getPageTitle());
        authorTv.setText(viewItem.getAuthorName());
        spaceTv.setText(getContext().getString(R.string.details_footer_content_in_space, viewItem.getSpaceName()));
        // The reading-time row is filled and faded in only when the reading-time text is non-empty
        // and a modified date exists. If either is missing, these views keep their earlier text
        // and visibility, because nothing here hides them. The fade-in runs again on every item
        // that meets the condition.
        if (!TextUtils.isEmpty(viewItem.getTimeToRead()) && viewItem.getLastModifiedDate() != null) {
            timeToReadTv.setText(viewItem.getTimeToRead());
            lastModifiedTv.setText(DateTimeUtils.formattedTimeSince(viewItem.getLastModifiedDate(), getContext(), true));
            ViewAnimationUtils.fadeInViews(lastModifiedTv, textSeparatorTv, timeIv, timeToReadTv);
        }

        // A null or empty picture path hides the avatar. Otherwise the avatar is made visible and
        // loaded as a circular image from the path.
        if (!TextUtils.isEmpty(viewItem.getAuthorPicPath())) {
            authorPiv.setVisibility(View.VISIBLE);
            authorPiv.loadCircularImageFromUrl(viewItem.getAuthorPicPath());
        } else {
            authorPiv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int headerHeight = h;
        scrollPositionManager.setHeaderHeight(headerHeight);
    }

    /**
     * An immutable snapshot of header data, with null-tolerant equality and hashing over all six
     * fields.
     */
    public static class HeaderViewItem {
        private final String pageTitle;
        private final String authorName;
        private final String timeToRead;
        private final DateTime lastModifiedDate;
        private final String authorPicPath;
        private final String spaceName;

        public HeaderViewItem(
                String title,
                String author,
                String timeToRead,
                DateTime lastModifiedDate,
                String authorPicPath,
                String spaceName
        ) {
            this.pageTitle = title;
            this.authorName = author;
            this.timeToRead = timeToRead;
            this.lastModifiedDate = lastModifiedDate;
            this.authorPicPath = authorPicPath;
            this.spaceName = spaceName;
        }

        /**
         * Copies six header fields from the model, using the model's absolute URL for the author
         * picture.
         */
        public static HeaderViewItem from(MetadataModel metadataModel) {
            return new HeaderViewItem(
                    metadataModel.getPageTitle(),
                    metadataModel.getAuthorName(),
                    metadataModel.getTimeToRead(),
                    metadataModel.getLastModifiedDate(),
                    metadataModel.getAuthorPicAbsoluteUrl(),
                    metadataModel.getSpaceName()
            );
        }

        public String getTimeToRead() {
            return timeToRead;
        }

        public DateTime getLastModifiedDate() {
            return lastModifiedDate;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorPicPath() {
            return authorPicPath;
        }

        public String getSpaceName() {
            return spaceName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HeaderViewItem that = (HeaderViewItem) o;

            // Each field pair counts as equal when both are null or when equals holds. The first
            // mismatch returns false.
            if (pageTitle != null ? !pageTitle.equals(that.pageTitle) : that.pageTitle != null) return false;
            if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null) return false;
            if (timeToRead != null ? !timeToRead.equals(that.timeToRead) : that.timeToRead != null) return false;
            if (lastModifiedDate != null ? !lastModifiedDate.equals(that.lastModifiedDate) : that.lastModifiedDate != null)
                return false;
            if (authorPicPath != null ? !authorPicPath.equals(that.authorPicPath) : that.authorPicPath != null)
                return false;
            return spaceName != null ? spaceName.equals(that.spaceName) : that.spaceName == null;

        }

        @Override
        public int hashCode() {
            // Null fields add 0, and each step multiplies the running result by 31 before adding
            // the next field.
            int result = pageTitle != null ? pageTitle.hashCode() : 0;
            result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
            result = 31 * result + (timeToRead != null ? timeToRead.hashCode() : 0);
            result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
            result = 31 * result + (authorPicPath != null ? authorPicPath.hashCode() : 0);
            result = 31 * result + (spaceName != null ? spaceName.hashCode() : 0);
            return result;
        }
    }
}
