/*
 * A list card for content showing a title, a bottom line and the author's circular avatar, plus a
 * save button. The bottom line joins an author name and a reference text with a separator and
 * tints the name. The constructor inflates the card, caches padding, default strings and the tint
 * color, then injects the ProfilePictureProvider that bind needs for the avatar URL. The two
 * public bind overloads swap in defaults for missing fields and pass everything to one private
 * bind. setSaveState and setSaveActionListener drive the save button on their own.
 */
package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ViewContentCardBinding;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.confluence.server.R;

import javax.inject.Inject;

public class ContentView extends RelativeLayout {

    private final TextView titleTv;

    private final TextView bottomTv;

    private final ProfileImageView authorIv;

    private final ImageButton saveBtn;

    /**
     * Padding is cached once so each bind can reapply it when the save button shows or hides.
     */
    private final int paddingVertical;

    private final int paddingHorizontal;

    /**
     * These fallback strings replace null fields in the bind overloads.
     */
    private final String titleDefault;

    private final String authorDefault;

    private final String spaceDefault;

    private final String timeToReadDefault;

    private final String separator;

    /**
     * This holds a resolved color value, not a resource id, and is used only to tint the author
     * name.
     */
    private final int secondaryColor;

    /**
     * Package-visible so ContentView_MembersInjector can assign it. It is filled by the inject
     * call in the constructor.
     */
    @Inject ProfilePictureProvider profilePictureProvider;

    public ContentView(@NonNull Context context) {
        this(context, null);
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewContentCardBinding binding = ViewContentCardBinding.inflate(LayoutInflater.from(context), this);
        titleTv = binding.titleTv;
        bottomTv = binding.bottomTv;
        authorIv = binding.authorIv;
        saveBtn = binding.saveBtn;

        paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.list_item_padding_vertical);
        paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.list_item_padding_horizontal);
        int heightPx = context.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        titleDefault = context.getString(R.string.content_card_title_default);
        authorDefault = context.getString(R.string.content_card_author_default);
        spaceDefault = context.getString(R.string.content_card_space_default);
        timeToReadDefault = context.getString(R.string.content_card_time_to_read_default);
        separator = context.getString(R.string.text_separator);
        secondaryColor = ContextCompat.getColor(context, R.color.text_secondary_medium);

        // Injection happens during construction, so the provider is set before any bind call reads
        // it for the avatar URL.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);

        setClickable(true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(heightPx);
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
    }

    /**
     * Set the view fields with {@link VanillaContent}
     *
     * @param content to be presented.
     */
    public void bind(VanillaContent content) {
        // A missing author gives the default name and a null picture path, and a missing title or
        // space name gives the matching default. Passing false hides the save button.
        User author = content.getAuthor();
        String authorName = author == null ? authorDefault : author.getName();
        String authorPicture = author == null ? null : author.getProfilePicture();

        String title = content.getTitle() == null ? titleDefault : content.getTitle();

        Space space = content.getSpace();
        String spaceName = space == null || space.getName() == null ? spaceDefault : space.getName();
        bind(title, spaceName, authorName, authorPicture, false);
    }

    /**
     * Set the view fields with {@link SavedContent}
     *
     * @param content to be presented.
     */
    public void bind(SavedContent content) {
        // Unlike the VanillaContent overload, the reference text here is the time to read, with a
        // default when it is absent, and the save button is shown.
        User author = content.getAuthor();
        String authorName = author == null ? authorDefault : author.getName();
        String authorProfilePicture = author == null || author.getProfilePicture() == null ? null
                : author.getProfilePicture();

        String title = content.getTitle() == null ? titleDefault : content.getTitle();
        String timeToRead = content.getTimeToRead() == null ? timeToReadDefault : content.getTimeToRead();
        bind(title, authorName, timeToRead, authorProfilePicture, true);
    }

    private void bind(String title,
            String authorName,
            String refText,
            String authorProfilePicture,
            boolean showsSaveAction) {
        titleTv.setText(title);
        // With author Ann, a separator of " - " and reference 5 min, the text is Ann - 5 min. The
        // tint covers indices 0 to 3, which is just the name.
        Spannable spannable = new SpannableString(authorName + separator + refText);
        spannable.setSpan(new ForegroundColorSpan(secondaryColor), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTv.setText(spannable);
        authorIv.loadCircularImageFromUrl(profilePictureProvider.getProfilePictureUrl(authorProfilePicture));
        // Save button visibility and the right padding set below both follow showsSaveAction. When
        // the button is shown, the right padding is 0.
        if (showsSaveAction) {
            saveBtn.setVisibility(VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }

        // Adjust padding to compensate for save button visibility
        setPadding(paddingHorizontal, paddingVertical, showsSaveAction ? 0 : paddingHorizontal, paddingVertical);
    }

    /**
     * Set up a listener for the save button.
     *
     * @param listener for clicks on save
     */
    public void setSaveActionListener(OnClickListener listener) {
        saveBtn.setOnClickListener(listener);
    }

    /**
     * A convenience overload that never animates.
     */
    public void setSaveState(boolean isSaved) {
        setSaveState(isSaved, false);
    }

    /**
     * Only a change to saved can animate; switching to unsaved just swaps the icon and
     * description. The content description names the action a tap would take, so a saved item
     * reads as unsave.
     */
    public void setSaveState(boolean isSaved, boolean animate) {
        Context context = getContext();
        if (isSaved) {
            saveBtn.setImageResource(R.drawable.ic_save_saved);
            saveBtn.setContentDescription(context.getString(R.string.action_unsave));
            if (animate) {
                ViewAnimationUtils.runOvershootAnimation(saveBtn);
            }
        } else {
            saveBtn.setImageResource(R.drawable.ic_save_not_saved);
            saveBtn.setContentDescription(context.getString(R.string.action_save));
        }
    }
}
