/*
 * A list row showing one user or group that has a page restriction, with a name, a read or
 * read-write permission label and an avatar. The constructor inflates the layout, loads the two
 * permission strings and the sizes, and injects the profile picture provider from the account
 * component; after that, one of the two bind methods fills the row. Both bind overloads choose the
 * label the same way: an UPDATE restriction type shows the read-write text and any other type
 * shows the read text.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ViewRestrictionUserGroupAccessBinding;
import com.atlassian.android.confluence.core.model.model.content.draft.GroupRestriction;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

import javax.inject.Inject;

public class UserGroupRestrictionView extends RelativeLayout {

    private final TextView  titleTv;
    private final TextView  bottomTv;
    private final ProfileImageView authorIv;
    private final String    readPermission;
    private final String    readWritePermission;
    private final int       paddingVertical;

    /**
     * Filled by the account component's inject call in the constructor; bind(UserRestriction)
     * needs it to turn the user's picture into a URL.
     */
    @Inject ProfilePictureProvider profilePictureProvider;

    public UserGroupRestrictionView(Context context) {
        this(context, null);
    }

    public UserGroupRestrictionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGroupRestrictionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewRestrictionUserGroupAccessBinding binding =
                ViewRestrictionUserGroupAccessBinding.inflate(LayoutInflater.from(context), this);

        titleTv = binding.titleTv;
        bottomTv = binding.bottomTv;
        authorIv = binding.authorIv;
        // Vertical padding is kept for bind rather than applied here, so each bind sets this value
        // top and bottom with none at the sides.
        paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.list_item_padding_vertical);
        final int pageInfoRowHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        readPermission = context.getString(R.string.restrictions_access_read_permission);
        readWritePermission = context.getString(R.string.restrictions_access_read_write_permission);

        // Injection runs inside the constructor, so the view can only be built with a context for
        // which ConfluenceApp.accountComponentFor finds an account component.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);
        // Clickable, full width and content height, but never shorter than the list_item_height
        // dimension.
        setClickable(true);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(pageInfoRowHeight);
    }

    /**
     * Shows the user's name, and loads the avatar as a circle from the URL the provider builds
     * from the user's picture.
     */
    public void bind(UserRestriction restriction) {
        User author = restriction.getUser();
        titleTv.setText(author.getName());
        bottomTv.setText(UserRestriction.RestrictionType.UPDATE.equals(restriction.getRestrictionType())
                         ? readWritePermission : readPermission);
        authorIv.loadCircularImageFromUrl(profilePictureProvider.getProfilePictureUrl(author.getProfilePicture()));
        setPadding(0, paddingVertical, 0, paddingVertical);
    }

    /**
     * Groups get the fixed ic_group drawable instead of a loaded picture.
     */
    public void bind(GroupRestriction restriction) {
        titleTv.setText(restriction.getGroup().getName());
        bottomTv.setText(UserRestriction.RestrictionType.UPDATE.equals(restriction.getRestrictionType())
                         ? readWritePermission : readPermission);
        authorIv.setImageResource(R.drawable.ic_group);
        setPadding(0, paddingVertical, 0, paddingVertical);
    }
}
