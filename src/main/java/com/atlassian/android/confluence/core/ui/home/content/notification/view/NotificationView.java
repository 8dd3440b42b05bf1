/*
 * Renders one notification row, either a single notification or a group, and exposes taps as Rx
 * streams. Each bind call records which kind is shown, and fills the title, time, avatar, type
 * icon and read-state background from the primary notification. It then wires click streams that
 * end when the view detaches. Row and child taps go to an open relay, and taps on a group's expand
 * label go to an expand relay. Callers subscribe through openEvents() and expandEvents(). The
 * injected profile picture provider must be present before any bind, because the avatar URL comes
 * from it.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.atlassian.android.common.app.utils.DateTimeUtils;
import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ViewNotificationBinding;
import com.atlassian.android.confluence.core.model.model.notification.Notification;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotification;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotificationOpen;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotification;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotificationOpen;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationInvertExpandEvent;
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent;
import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxrelay.PublishRelay;

import javax.inject.Inject;

import rx.Observable;

public class NotificationView extends RelativeLayout {
    private static final String TAG = "NotificationView";

    /**
     * Filled by the account component injection in the constructor; bindPrimaryNotification uses
     * it to turn a profile picture path into a loadable URL.
     */
    @Inject
    ProfilePictureProvider profilePictureProvider;

    /**
     * Relays are fed with subscribe(relay), which passes only next events, so the completion each
     * click stream gets on detach does not end them and they outlive many rebinds.
     */
    private final PublishRelay<NotificationOpenEvent> openEvents = PublishRelay.create();
    private final PublishRelay<NotificationInvertExpandEvent> expandEvents = PublishRelay.create();

    /**
     * Both paddings are read from the same dimension resource in the constructor.
     */
    private final int paddingHorizontal;
    private final int paddingVertical;

    /**
     * At most one of these is non-null after a bind, since each bind sets one and clears the
     * other; both are null until the first bind, and onAttachedToWindow reads them to rewire
     * clicks.
     */
    private IndividualNotification individualNotification;
    private GroupNotification groupNotification;

    private TextView titleTv;
    private TextView bottomTv;
    private ProfileImageView authorIv;
    private ImageView typeTv;
    private LinearLayout groupLl;
    private TextView expandTv;
    /**
     * Built once in the constructor: a solid read or unread tint layered under the theme's
     * selectable-item drawable, so touch feedback still shows over the tint.
     */
    private final Drawable readBg;
    private final Drawable unreadBg;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resources are read and the layout is inflated with this view as parent before injection. The
     * background set at the end stays only until a bind swaps in readBg or unreadBg.
     */
    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paddingHorizontal = context.getResources()
                .getDimensionPixelSize(R.dimen.notification_padding);
        paddingVertical = context.getResources()
                .getDimensionPixelSize(R.dimen.notification_padding);

        // These local colour ints shadow the Drawable fields of the same names, which are assigned
        // from them further down through this.
        int readBg = ContextCompat.getColor(context, R.color.notification_read_bg);
        int unreadBg = ContextCompat.getColor(context, R.color.notification_unread_bg);

        ViewNotificationBinding binding = ViewNotificationBinding.inflate(LayoutInflater.from(context), this);

        titleTv = binding.titleTv;
        bottomTv = binding.bottomTv;
        authorIv = binding.authorIv;
        typeTv = binding.typeIv;
        groupLl = binding.groupLl;
        expandTv = binding.expandTv;


        // Must run before any bind, since bindPrimaryNotification dereferences
        // profilePictureProvider.
        ConfluenceApp.accountComponentFor(getContext()).inject(this);

        this.readBg = tintedSelectableBg(readBg);
        this.unreadBg = tintedSelectableBg(unreadBg);

        setClickable(true);
        // Rows span the parent's width and wrap their height; this replaces any layout params that
        // came from attrs.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
    }


    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push events into the
     * relay.
     */
    public Observable<NotificationOpenEvent> openEvents() {
        return openEvents.asObservable();
    }

    public Observable<NotificationInvertExpandEvent> expandEvents() {
        return expandEvents.asObservable();
    }

    public void bind(IndividualNotification individualNotification) {
        // Clearing groupNotification keeps onAttachedToWindow from rewiring group clicks on a view
        // now showing a single notification.
        this.individualNotification = individualNotification;
        this.groupNotification = null;

        final Notification notification = individualNotification.getNotification();

        bindPrimaryNotification(notification, getNotificationTitle(notification));

        // A reused view may still show a group's child list and expand label, so both are hidden
        // here.
        groupLl.setVisibility(GONE);
        expandTv.setVisibility(GONE);
        // Left padding is zero; single rows keep bottom padding, while group rows set bottom
        // padding to zero instead.
        setPadding(0, paddingVertical, paddingHorizontal, paddingVertical);

        bindOnClick(individualNotification);
    }

    public void bind(GroupNotification notificationGroup) {
        this.individualNotification = null;
        this.groupNotification = notificationGroup;

        final String title = getNotificationGroupTitle(notificationGroup);

        bindPrimaryNotification(notificationGroup.getPrimaryNotification(), title);

        // The size is passed twice to the plural resource, once to choose the quantity form and
        // once as the format argument, e.g. 3 notifications give the form for 3 filled with 3.
        final int expand = notificationGroup.getNotifications().size();

        final String expandStr = getContext().getResources()
                .getQuantityString(R.plurals.notification_expand, expand, expand);
        expandTv.setText(expandStr);
        expandTv.setVisibility(VISIBLE);

        groupLl.setVisibility(notificationGroup.isExpanded() ? VISIBLE : GONE);
        // Children are cleared on every bind so a rebound or collapsed group keeps no rows from
        // before; they are rebuilt only when the group is expanded.
        groupLl.removeAllViews();
        if(notificationGroup.isExpanded()) {
            for(Notification n : notificationGroup.getNotifications()) {
                final NotificationGroupElementView v = new NotificationGroupElementView(getContext(), n);
                groupLl.addView(v);
                // Child taps feed the same open relay as row taps, so subscribers see them on one
                // stream.
                v.getClicks().subscribe(openEvents);
            }
        }

        setPadding(0, paddingVertical, paddingHorizontal, 0);

        bindOnClick(notificationGroup);
    }

    /**
     * Click subscriptions complete on detach through takeUntil, so reattaching resubscribes for
     * whichever notification was last bound; nothing is wired if bind was never called.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(individualNotification != null) {
            bindOnClick(individualNotification);
        } else if(groupNotification != null) {
            bindOnClick(groupNotification);
        }
    }

    private void bindOnClick(@NonNull IndividualNotification individualNotification) {
        StateUtils.checkNotNull(individualNotification,
                TAG + "::bindOnClick() individualNotification cannot be null");
        // The notification is captured in the lambda, so each tap emits an open event for the
        // notification bound when this subscription was made.
        RxView.clicks(this)
                .takeUntil(RxView.detaches(this))
                .map(__ -> new IndividualNotificationOpen(individualNotification.getNotification()))
                .subscribe(openEvents);
    }

    private void bindOnClick(@NonNull GroupNotification notificationGroup) {
        StateUtils.checkNotNull(notificationGroup,
                TAG + "::bindOnClick() notificationGroup cannot be null");
        // Taps on the expand label emit an invert event for this group, letting the caller flip
        // its expanded state and rebind.
        RxView.clicks(expandTv)
                .takeUntil(RxView.detaches(this))
                .map(__ -> new NotificationInvertExpandEvent(notificationGroup))
                .subscribe(expandEvents);
        // Taps on the row itself emit a group open event; both streams stop when the view
        // detaches.
        RxView.clicks(this)
                .takeUntil(RxView.detaches(this))
                .map(__ -> new GroupNotificationOpen(notificationGroup))
                .subscribe(openEvents);
    }

    /**
     * Binds all the top level notification data to their corresponding views
     */
    private void bindPrimaryNotification(Notification record, String title) {
        // For groups, the primary notification supplies the author picture, time, read state and
        // icon shown on the row.
        final String imagePath = record.getBy().getProfilePicture();
        final CharSequence when = DateTimeUtils
                .formattedTimeSince(record.getWhen(), getContext(), true);

        // Titles are HTML: the title builders escape user text with htmlEncode, so only markup
        // from the string resources is rendered.
        titleTv.setText(Html.fromHtml(title));
        bottomTv.setText(when);
        authorIv.loadCircularImageFromUrl(profilePictureProvider.getProfilePictureUrl(imagePath));
        // Replaces the constructor's default background; each bind sets it again, so a reused view
        // reflects the current read state.
        setBackground(record.isRead() ? readBg : unreadBg);
        typeTv.setImageResource(getNotificationTypeIcon(record));
    }

    /**
     * Returns the proper icon for the given notification
     */
    @DrawableRes
    private int getNotificationTypeIcon(Notification record) {
        @DrawableRes
        int icon;
        // Categories share icons by family, e.g. COMMENT_REPLY uses the comment icon; an unknown
        // category is reported through Sawyer and falls back to the edit icon instead of failing.
        switch (record.getCategory()) {

            case SHARE:
            case SHARE_GROUP:
                icon = R.drawable.ic_notification_share;
                break;
            case CREATE_PAGE:
            case CREATE_BLOGPOST:
                icon = R.drawable.ic_notification_create;
                break;
            case EDIT_PAGE:
            case EDIT_BLOGPOST:
                icon = R.drawable.ic_notification_edit;
                break;
            case MENTION_COMMENT:
            case MENTION_PAGE:
            case MENTION_BLOGPOST:
                icon = R.drawable.ic_notification_mention;
                break;
            case COMMENT:
            case COMMENT_REPLY:
            case COMMENT_CONTENT_CREATOR:
                icon = R.drawable.ic_notification_comment;
                break;
            case TASK_ASSIGN:
                icon = R.drawable.ic_notification_task;
                break;
            case LIKE_COMMENT:
            case LIKE_PAGE:
            case LIKE_BLOGPOST:
                icon = R.drawable.ic_notification_like;
                break;
            default:
                Sawyer.safe.wtf(TAG, new Throwable("Unknown notification category"), "Unknown notification category");
                icon = R.drawable.ic_notification_edit;
        }

        return icon;
    }

    private Drawable tintedSelectableBg(int tintColor) {
        Resources res = getResources();
        Context context = getContext();

        // Layer order matters: the colour is drawn first and the theme's selectable-item drawable
        // on top, so the press highlight appears over the tint.
        return new LayerDrawable(new Drawable[]{
                new ColorDrawable(tintColor),
                ResourcesCompat.getDrawable(res,
                        SystemUtils.getAttribute(context, com.atlassian.server.auth.R.attr.selectableItemBackground),
                        context.getTheme())
        });
    }

    private String getNotificationTitle(Notification notification) {
        // Every user-supplied value is HTML-escaped because the result goes through Html.fromHtml;
        // a page titled A<B becomes A&lt;B and displays literally.
        final String pageTitle = TextUtils.htmlEncode(notification.getPage().getTitle());
        final String spaceName = TextUtils.htmlEncode(notification.getSpace().getName());
        final String authorName = TextUtils.htmlEncode(notification.getBy().getName());
        // The share group may be null and only SHARE_GROUP uses it, so null is passed through
        // rather than encoded.
        final String shareGroup = notification.getShareGroup() == null ? null : TextUtils.htmlEncode(notification.getShareGroup());

        // Create and edit formats also take the space name, SHARE_GROUP takes the group name, and
        // the other known categories take only author and page.
        switch (notification.getCategory()) {
            case SHARE:
                return getContext()
                        .getString(R.string.notification_share_title, authorName, pageTitle);
            case SHARE_GROUP:
                return getContext()
                        .getString(R.string.notification_share_group_title, authorName, pageTitle, shareGroup);

            case CREATE_PAGE:
                return getContext()
                        .getString(R.string.notification_create_page_title, authorName, pageTitle, spaceName);
            case CREATE_BLOGPOST:
                return getContext()
                        .getString(R.string.notification_create_blogpost_title, authorName, pageTitle, spaceName);

            case EDIT_PAGE:
                return getContext()
                        .getString(R.string.notification_edit_page_title, authorName, pageTitle, spaceName);
            case EDIT_BLOGPOST:
                return getContext()
                        .getString(R.string.notification_edit_blogpost_title, authorName, pageTitle, spaceName);

            case MENTION_COMMENT:
                return getContext()
                        .getString(R.string.notification_mention_comment_title, authorName, pageTitle);
            case MENTION_PAGE:
                return getContext()
                        .getString(R.string.notification_mention_page_title, authorName, pageTitle);
            case MENTION_BLOGPOST:
                return getContext()
                        .getString(R.string.notification_mention_blogpost_title, authorName, pageTitle);

            case COMMENT:
                return getContext()
                        .getString(R.string.notification_comment_title, authorName, pageTitle);
            case COMMENT_REPLY:
                return getContext()
                        .getString(R.string.notification_comment_reply_title, authorName, pageTitle);
            case COMMENT_CONTENT_CREATOR:
                return getContext()
                        .getString(R.string.notification_comment_creator_title, authorName, pageTitle);

            case TASK_ASSIGN:
                return getContext()
                        .getString(R.string.notification_task_assign_title, authorName, pageTitle);

            case LIKE_COMMENT:
                return getContext()
                        .getString(R.string.notification_like_comment_title, authorName, pageTitle);
            case LIKE_PAGE:
                return getContext()
                        .getString(R.string.notification_like_page_title, authorName, pageTitle);
            case LIKE_BLOGPOST:
                return getContext()
                        .getString(R.string.notification_like_blogpost_title, authorName, pageTitle);

            // An unknown category is reported and gets a title built from the page title alone.
            default:
                Sawyer.safe.wtf(TAG, new Throwable("Unknown notification category"), "Unknown notification category");
                return getContext()
                        .getString(R.string.notification_category_unknown_title, pageTitle);
        }
    }

    private String getNotificationGroupTitle(GroupNotification notificationGroup) {
        final Notification primary = notificationGroup.getPrimaryNotification();
        final String primaryAuthor = TextUtils.htmlEncode(primary.getBy().getName());
        final String title = TextUtils.htmlEncode(primary.getPage().getTitle());
        // Counts the distinct authors besides the primary one: with 3 unique authors, others is 2,
        // and the plural form gets quantity 2 with arguments author, 2, title; with 1 author,
        // others is 0 and the no-others string is used.
        final int others = notificationGroup.getUniqueAuthorsCount() - 1;
        String titleStr;
        if(others == 0) {
            titleStr = getContext().getResources()
                    .getString(R.string.notification_bundle_no_others,
                            primaryAuthor, title);
        } else {
            titleStr = getContext().getResources()
                    .getQuantityString(R.plurals.notification_bundle_with_others,
                            others,
                            primaryAuthor, others, title);
        }
        return titleStr;
    }
}
