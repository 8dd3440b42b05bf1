/*
 * Renders one search result as a clickable list row: a title and an excerpt whose highlight tokens
 * become colored spans, a middle line of time since the last change plus the space name, and an
 * author avatar. The constructor inflates the layout, reads dimensions, colors and the separator
 * string once, and injects the picture provider. bind then fills the views and reapplies padding.
 * convertHighlights turns HTML into plain text, can trim the excerpt so it starts near the first
 * highlight, and rebuilds the text without the tokens.
 */
package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.atlassian.android.common.app.utils.DateTimeUtils;
import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ViewSearchCardBinding;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.confluence.server.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class SearchItemView extends RelativeLayout {

    // regex patterns for formatting the excerpt
    private static final Pattern TRIM_EXCERPT = Pattern.compile("((?:\\w+\\W*){0,3})\\b\\W*(@@@hl@@@)");
    /**
     * The lazy middle group stops at the nearest end token, so two highlights in one text stay
     * separate; group 2 is the text to color. A start token with no end token is not matched and
     * stays as literal text.
     */
    private static final Pattern EXCERPT_HIGHLIGHT_PATTERN = Pattern.compile("(@@@hl@@@)(.+?)(@@@endhl@@@)");

    private final TextView titleTv;
    private final TextView middleTv;
    private final TextView excerptTv;
    private final ProfileImageView authorIv;

    /**
     * Resolved once in the constructor, so bind does no resource lookups for each row.
     */
    private final int paddingVertical;
    private final int paddingHorizontal;
    private final int secondaryColor;
    private final int highlightColor;
    private final String separator;

    /**
     * Filled by the inject call in the constructor; bind dereferences it for every author that has
     * a picture.
     */
    @Inject
    ProfilePictureProvider profilePictureProvider;

    public SearchItemView(Context context) {
        this(context, null);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this layout.
        ViewSearchCardBinding binding = ViewSearchCardBinding.inflate(LayoutInflater.from(context), this);
        this.titleTv = binding.titleTv;
        this.middleTv = binding.middleTv;
        this.excerptTv = binding.excerptTv;
        this.authorIv = binding.authorIv;
        this.paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.list_item_padding_vertical);
        this.paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.list_item_padding_horizontal);
        final int heightPx = context.getResources().getDimensionPixelSize(R.dimen.search_list_item_height);
        this.secondaryColor = ContextCompat.getColor(context, R.color.text_secondary_medium);
        this.highlightColor = ContextCompat.getColor(context, R.color.search_highlight);
        this.separator = context.getString(R.string.text_separator);

        // Must run before any bind, which reads profilePictureProvider.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);

        setClickable(true);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(heightPx);
        setBackgroundResource(SystemUtils.getAttribute(getContext(), com.atlassian.server.auth.R.attr.selectableItemBackground));
    }

    public void bind(SearchResult result) {
        final User author = result.getContent().getAuthor();
        // A missing author yields a null URL, which makes bind fall back to the default avatar
        // drawable.
        final String avatarUrl = author == null ? null : author.getProfilePicture();
        final String last_updated = DateTimeUtils.formattedTimeSince(result.getLastModified(), getContext(), true);
        final String spaceName = result.getSpaceName();
        // For example, a time text of length 11 and a separator of length 3 give a colored range
        // 0..14, so only the space name keeps the view's default text color.
        final Spannable middleText = new SpannableString(last_updated + separator + spaceName);

        // color the last updated part and the separator
        middleText.setSpan(new ForegroundColorSpan(secondaryColor), 0, last_updated.length() + separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleTv.setText(convertHighlights(result.getHighlightedTitle(), false));
        middleTv.setText(middleText);
        // Only the excerpt is trimmed; the title is always shown in full.
        excerptTv.setText(convertHighlights(result.getHighlightedExcerpt(), true));

        if (avatarUrl != null) {
            authorIv.loadCircularImageFromUrl(profilePictureProvider.getProfilePictureUrl(avatarUrl));
        } else {
            authorIv.setImageResource(R.drawable.ic_user_avatar_default);
        }

        // Padding is set again on each bind rather than once in the constructor.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /**
     * Returns the text unchanged when it already starts (after leading whitespace) with a
     * highlight, or when no highlight is found. Otherwise it cuts everything before the matched
     * context words and keeps the rest to the end.
     */
    private String trimExcerpt(String excerpt) {
        if (excerpt.trim().startsWith("@@@hl@@@")) {
            return excerpt;
        }

        final Matcher trimmer = TRIM_EXCERPT.matcher(excerpt);
        if (trimmer.find()) {
            return excerpt.substring(trimmer.start(), excerpt.length());
        } else {
            return excerpt;
        }
    }

    public Spanned convertHighlights(String excerpt, boolean trimExcerpt) {
        // first strip out any HTML tags
        String converted = Html.fromHtml(excerpt).toString();
        if(trimExcerpt) {
            converted = trimExcerpt(converted);
        }

        // then convert any highlight tokens into text formatting
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        // End of the last consumed match; the text from here to the next match is copied as is.
        int prevEnd = 0;
        Matcher matcher = EXCERPT_HIGHLIGHT_PATTERN.matcher(converted);

        // loop over highlight terms
        while (matcher.find()) {
            builder.append(converted.substring(prevEnd, matcher.start()));
            builder.append(matcher.group(2));
            // The span is computed after the append, so it covers exactly the last
            // group(2).length() characters just added.
            builder.setSpan(new ForegroundColorSpan(highlightColor),
                    builder.length() - matcher.group(2).length(),
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            prevEnd = matcher.end();
        }

        // Appends the tail after the final match; with no matches this is the whole text.
        builder.append(converted.substring(prevEnd, converted.length()));

        return builder;
    }
}
