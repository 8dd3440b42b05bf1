/*
 * Shows one comment row: an optional quoted inline selection with its header and divider, the
 * body, author name and avatar, a relative creation time, and reply controls. Dependencies are
 * injected from the view-page component before the layout is inflated. bind must supply a comment
 * before reply taps or layout, since both read it. While attached, the row is the image, link and
 * attachment click handler of both markup views and forwards those clicks to the navigation
 * helper. It also reports its height to the scroll helper and can flash a highlight background.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.atlassian.android.common.app.utils.DateTimeUtils;
import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.databinding.ViewCommentBinding;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.view.AttachmentConfig;
import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.android.confluence.core.view.markup.ConfluenceMarkupView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableImageSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.OverridableUrlSpan;

import org.xml.sax.Attributes;

public class CommentItemView extends RelativeLayout implements ClickableImageSpan.OnImageClickListener,
        OverridableUrlSpan.OnLinkClickListener, AttachmentConfig.OnAttachmentClickListener {

    /**
     * Filled by inject at the top of the constructor, before any listener or lifecycle callback
     * can read them.
     */
    ProfilePictureProvider profilePictureProvider;
    NavigationHelper navigationHelper;
    CommentInputPresenter commentInputPresenter;
    NpsLauncher npsLauncher;
    CommentScrollHelper commentScrollHelper;

    private final ConfluenceMarkupView inlineCommentTv;
    private final TextView inlineCommentHeaderTV;
    private final View inlineDelimiterV;

    private final ConfluenceMarkupView commentTv;

    private final TextView commentDateTv;
    private final TextView authorTv;
    private final View separator;
    private final int commentHighlightColor;
    /**
     * Both colours are resolved once; highlight fades from the highlight colour to this one.
     */
    private final int commentBackgroundColor;

    protected final ProfileImageView authorIv;
    protected final ImageView replyIv;
    protected TextView replyTv;

    int paddingVertical;

    private Comment comment;
    /**
     * Adapter position recorded at bind time and passed with the comment when reply is tapped.
     */
    private Integer childAdapterPosition;

    public CommentItemView(Context context, ViewPageComponent viewPageComponent) {
        this(context, viewPageComponent, null);
    }

    public CommentItemView(Context context, ViewPageComponent viewPageComponent, AttributeSet attrs) {
        this(context, viewPageComponent, attrs, 0);
    }

    public CommentItemView(Context context, ViewPageComponent viewPageComponent, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection precedes inflation and listener setup, so every injected field is ready before
        // anything can call into the row.
        viewPageComponent.inject(this);
        final ViewCommentBinding binding = ViewCommentBinding.inflate(LayoutInflater.from(context), this);

        this.inlineCommentTv = binding.inlineSelectionTv;
        this.inlineCommentHeaderTV = binding.inlineSectionHeaderTv;
        this.inlineDelimiterV = binding.inlineDelimiterV;

        this.commentTv = binding.commentTv;
        this.commentDateTv = binding.commentDateTv;
        this.authorTv = binding.authorTv;
        this.authorIv = binding.authorIv;
        this.replyIv = binding.replyIv;
        this.replyTv = binding.replyTv;
        this.separator = binding.separator;
        this.commentHighlightColor = ContextCompat.getColor(context, R.color.comment_highlight);
        this.commentBackgroundColor = ContextCompat.getColor(context, R.color.colorBackground);

        final Resources resources = context.getResources();
        this.paddingVertical = resources.getDimensionPixelSize(com.atlassian.server.auth.R.dimen.key_line_xsmall);

        // The reply icon and the reply label start the same reply.
        replyIv.setOnClickListener(view -> onReplyClicked());
        replyTv.setOnClickListener(view -> onReplyClicked());

        // Only top padding is applied, using the extra-small key line size in pixels.
        setPadding(0, paddingVertical, 0, 0);
    }

    private void onReplyClicked() {
        // Reads what bind stored; a tap before any bind passes a null comment and position.
        commentInputPresenter.startReply(comment, childAdapterPosition);
    }

    public void bind(Comment comment, int childAdapterPosition) {
        // Fails fast on a null comment; the position is kept only for reply.
        this.comment = StateUtils.checkNotNull(comment, "comment is null");
        this.childAdapterPosition = childAdapterPosition;

        // Inline selection
        if (comment.getInlineSelection() != null) {
            // The three inline views are shown or hidden together. A recycled row that had a
            // selection therefore loses it when rebound with a comment that has none.
            inlineCommentTv.setText(comment.getInlineSelection());

            ViewUtils.setVisibility(View.VISIBLE, inlineCommentTv, inlineCommentHeaderTV, inlineDelimiterV);
        } else {
            ViewUtils.setVisibility(GONE, inlineCommentTv, inlineCommentHeaderTV, inlineDelimiterV);
        }

        // Comment
        commentTv.setText(comment.getBody());

        // Author
        authorTv.setText(comment.getAuthor().getName());

        // Time
        commentDateTv.setText(DateTimeUtils.formattedTimeSince(comment.getDateCreated(), getContext(), true));

        // Avatar
        authorIv.loadCircularImageFromUrl(profilePictureProvider
                .getProfilePictureUrl(comment.getAuthor().getProfilePicture()));
    }

    @Override
    public void onImageClicked(View view, String imageSrc, Attributes attributes) {
        // Image taps in either markup view open the image with its source and the element's
        // attributes.
        navigationHelper.openCommentImage(imageSrc, attributes);
    }

    @Override
    public boolean onLinkClicked(String url) {
        // Every link, whatever its target, goes to the navigation helper.
        navigationHelper.requestNavigationTo(url);

        // Consumed the click event
        return true;
    }

    @Override
    public boolean onAttachmentClicked(String attachmentSrc, Attributes attributes) {
        // Only the attachment source is passed on; the attributes are not used.
        navigationHelper.openAttachment(attachmentSrc);

        // Consumed the click event
        return true;
    }

    public void hideSeparator() {
        // Called by the adapter for the first row; nothing in this class makes the separator
        // visible again.
        separator.setVisibility(GONE);
    }

    public void highlight(boolean animate) {
        // Applies the highlight colour at once. With animate, after a 3000 ms delay it fades to
        // the normal background over 500 ms, interpolating ARGB values. Without it, the highlight
        // stays until something else sets the background.
        setBackgroundColor(commentHighlightColor);

        if (animate) {
            final ValueAnimator valueAnimator = ValueAnimator.ofArgb(commentHighlightColor, commentBackgroundColor);
            valueAnimator.addUpdateListener(
                    animation -> setBackgroundColor((Integer) animation.getAnimatedValue()));
            valueAnimator.setDuration(500);
            valueAnimator.setStartDelay(3000);
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Handlers are cleared on detach so the markup views hold no callbacks into this row while
        // it is off screen; onAttachedToWindow sets them again.
        commentTv.setImageClickListener(null);
        inlineCommentTv.setImageClickListener(null);
        commentTv.setLinkClickListener(null);
        inlineCommentTv.setLinkClickListener(null);
        commentTv.setAttachmentClickListener(null);
        inlineCommentTv.setAttachmentClickListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so each row that comes into view gives the NPS launcher another
        // chance to act.
        npsLauncher.showNPSIfNecessary();

        commentTv.setImageClickListener(this);
        inlineCommentTv.setImageClickListener(this);
        commentTv.setLinkClickListener(this);
        inlineCommentTv.setLinkClickListener(this);
        commentTv.setAttachmentClickListener(this);
        inlineCommentTv.setAttachmentClickListener(this);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports the current height keyed by comment id. bind must therefore have run before the
        // first layout, or comment is still null here.
        commentScrollHelper.onCommentSizeChanged(comment.getId(), getHeight());
    }
}
