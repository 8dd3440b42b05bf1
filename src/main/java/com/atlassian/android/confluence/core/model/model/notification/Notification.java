/*
 * Immutable notification value with converters along its data path: REST responses become Room
 * DbNotification rows through restToDb, and stored rows become Notification objects through
 * fromDb. restToDb flattens the nested user, page, space, comment and metadata objects into
 * columns, storing times as strings and the category as its constant name; fromDb rebuilds the
 * nested objects and parses those strings back. The @Parcel annotation pairs the class with
 * Notification$$Parcelable, which reads the getters and calls the all-argument constructor.
 */
package com.atlassian.android.confluence.core.model.model.notification;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;
import static com.atlassian.android.confluence.core.model.model.ConversionUtils.logIfNull;

import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.db.room.notifications.DbNotification;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotification;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotificationAction;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotificationContentItems;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotificationPage;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.atlassian.mobile.confluence.rest.model.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Notification {
    private static final String TAG = Notification.class.getSimpleName();

    /**
     * Every field is a boxed value or an object, so any may be null; the parceling code writes a
     * null marker for each, and equals treats two nulls as equal.
     */
    private final Long notificationId;
    private final Boolean read;
    private final NotificationCategory category;
    private final User by;
    private final DateTime when;

    private final NotificationPage page;
    private final Space space;

    private final Long commentId;
    private final String commentMessage;
    private final Long taskId;
    private final String shareGroup;
    private final String shareMessage;

    /**
     * Argument order must match the calls in Notification$$Parcelable.read and fromDb; with
     * several adjacent Long and String parameters, a swap still compiles.
     */
    public Notification(Long notificationId, Boolean read, NotificationCategory category, User by, DateTime when, NotificationPage page, Space space, Long commentId, String commentMessage, Long taskId, String shareGroup, String shareMessage) {
        this.notificationId = notificationId;
        this.read = read;
        this.category = category;
        this.by = by;
        this.when = when;
        this.page = page;
        this.space = space;
        this.commentId = commentId;
        this.commentMessage = commentMessage;
        this.taskId = taskId;
        this.shareGroup = shareGroup;
        this.shareMessage = shareMessage;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public Boolean isRead() {
        return read;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public User getBy() {
        return by;
    }

    public DateTime getWhen() {
        return when;
    }

    public NotificationPage getPage() {
        return page;
    }

    public Space getSpace() {
        return space;
    }

    public Long getCommentId() {
        return commentId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getShareGroup() {
        return shareGroup;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getCommentMessage() {
        return commentMessage;
    }

    //
    // rest converter
    // -----------------------------------------------------------------------------------------------------------------

    public static DbNotification restToDb(RestNotification rest, String sourceId) {
        checkNotNull(rest, "rest is NULL");
        // The checks are joined with ||, so each runs only when every earlier one returned false;
        // they go from outer object to nested getter, so a chain such as
        // getAction().getContentItems().getPage() is reached only after the objects before it
        // passed. A true result makes the method return null, and the list overload drops that
        // notification. Comment and notification metadata are not checked here and get null tests
        // below.
        if (logIfNull(rest.getId(), "id") ||
                logIfNull(rest.getAction(), "action") ||
                logIfNull(rest.getAction().getContentItems(), "contentItems") ||
                logIfNull(rest.getAction().getContentItems().getPage(), "page") ||
                logIfNull(rest.getAction().getContentItems().getPage().getContentType(), "page content type") ||
                logIfNull(rest.getAction().getContentItems().getPage().getMetadata(), "page metadata") ||
                logIfNull(rest.getAction().getContentItems().getPage().getMetadata().getCurrentUser(), "page current user") ||
                logIfNull(rest.getAction().getContentItems().getPage().getLastModifiedDate(), "page last modified date") ||
                logIfNull(rest.getAction().getContentItems().getSpace(), "space") ||
                logIfNull(rest.getAction().getContentItems().getSpace().getCurrentUser(), "space current user") ||
                logIfNull(rest.getAction().getBy(), "by") ||
                logIfNull(rest.getAction().getBy().getProfilePicture(), "profile picture") ||
                logIfNull(rest.getAction().getWhen(), "when") ||
                logIfNull(rest.getAction().getCategory(), "category")) {
            return null;
        }

        RestNotificationAction action = rest.getAction();
        RestNotificationContentItems contentItems = action.getContentItems();
        RestUser by = action.getBy();
        RestNotificationPage page = contentItems.getPage();
        RestSpace space = contentItems.getSpace();

        // Task id is null when either the metadata block or its task id is missing; otherwise the
        // Long is narrowed to an Integer for the row.
        Integer taskId = (action.getNotificationMetadata() == null || action.getNotificationMetadata().getTaskId() == null)
                ? null
                : Integer.valueOf(action.getNotificationMetadata().getTaskId().intValue());

        // Arguments are positional and must follow the DbNotification constructor order. Times are
        // stored with toString so that fromDb can read them back with DateTime.parse, and the
        // category is stored as the constant name that fromDb passes to valueOf; text that from
        // does not recognise is stored as UNKNOWN.
        return new DbNotification(
                0,
                rest.getId().intValue(),
                rest.getRead(),
                NotificationCategory.from(action.getCategory()).name(),
                by.getType(),
                by.getProfilePicture().getPath(),
                by.getUsername(),
                by.getDisplayName(),
                by.getUserKey(),
                action.getWhen().toString(),
                page.getId().intValue(),
                page.getContentType().name(),
                page.getMetadata().getCurrentUser().isWatched(),
                page.getTitle(),
                page.getLastModifiedDate().toString(),
                new com.atlassian.android.confluence.db.room.common.Space(
                        space.getId(),
                        space.getKey(),
                        space.getName(),
                        space.getType()
                ),
                space.getCurrentUser().isWatched(),
                contentItems.getComment() == null ? null : Integer.valueOf(contentItems.getComment().getId().intValue()),
                contentItems.getComment() == null ? null : contentItems.getComment().getBody(),
                taskId,
                (action.getNotificationMetadata() == null) ? null : action.getNotificationMetadata().getGroupName(),
                (action.getNotificationMetadata() == null) ? null : action.getNotificationMetadata().getShareMessage(),
                sourceId
        );
    }

    /**
     * The result may be shorter than the input because rows for which restToDb returns null are
     * skipped; the rest keep their order. Three items where the second lacks an action give two
     * rows, the first and the third.
     */
    public static List<DbNotification> restToDb(List<RestNotification> restNotifications, String sourceId) {
        checkNotNull(restNotifications, "restNotifications is null");

        List<DbNotification> db = new ArrayList<>(restNotifications.size());
        DbNotification item;
        for (RestNotification restNotification : restNotifications) {
            item = restToDb(restNotification, sourceId);
            if (item == null) {
                continue;
            }
            db.add(item);
        }
        return db;
    }

    //
    // db converter
    // -----------------------------------------------------------------------------------------------------------------

    public static Notification fromDb(DbNotification db) {
        checkNotNull(db, "db is null");
        db.getWhenHappened();
        db.getPageLastModified();

        // Unlike restToDb, this runs no field checks: a category name absent from
        // NotificationCategory makes valueOf throw IllegalArgumentException, and so does a time
        // string that DateTime.parse cannot read. The row has no columns for the other User and
        // Space arguments, so fixed values fill them: an empty string, true and an empty list for
        // the user, and two nulls for the space. Comment and task ids are tested for null before
        // the cast, because casting a null boxed value to long throws NullPointerException.
        return new Notification(
                (long) db.getNotificationId(),
                db.getRead(),
                NotificationCategory.valueOf(db.getCategory()),
                new User(
                        "",
                        db.getByName(),
                        db.getByDisplayName(),
                        true,
                        db.getByPicPath(),
                        db.getByKey(),
                        new ArrayList<>()
                ),
                DateTime.parse(db.getWhenHappened()),
                new NotificationPage(
                        (long) db.getPageId(),
                        ContentType.valueOf(db.getPageType()),
                        db.getPageWatched(),
                        db.getPageTitle(),
                        DateTime.parse(db.getPageLastModified())
                ),
                new Space(
                        db.getSpace().getSpaceId(),
                        db.getSpace().getSpaceKey(),
                        db.getSpace().getSpaceName(),
                        db.getSpace().getSpaceType(),
                        null,
                        null,
                        db.getSpaceWatched()
                ),

                // null if there is no comment
                (db.getCommentId() == null) ? null : (long)db.getCommentId(),
                db.getCommentMessage(),
                (db.getTaskId() == null) ? null : (long)db.getTaskId(),
                db.getShareGroup(),
                db.getShareMessage()
        );
    }

    /**
     * Every row is converted in order with no filtering, so one row that fromDb cannot convert
     * stops the whole list with its exception.
     */
    public static List<Notification> fromDb(List<DbNotification> dbNotifications) {
        checkNotNull(dbNotifications, "dbNotifications is null");
        List<Notification> notifications = new ArrayList<>(dbNotifications.size());
        for (DbNotification item : dbNotifications) {
            notifications.add(fromDb(item));
        }
        return notifications;
    }

    //
    // overrides
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        return "Notification{" +
                "notificationId=" + notificationId +
                ", read=" + read +
                ", category=" + category +
                ", by=" + by +
                ", when=" + when +
                ", page=" + page +
                ", space=" + space +
                ", commentId=" + commentId +
                ", taskId=" + taskId +
                ", shareGroup='" + shareGroup + '\'' +
                ", shareMessage='" + shareMessage + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;

        // Each field is compared null-safely with equals, except when; commentMessage is not
        // compared at all, so notifications that differ only in that message are equal.
        if (notificationId != null ? !notificationId.equals(that.notificationId) : that.notificationId != null)
            return false;
        if (read != null ? !read.equals(that.read) : that.read != null) return false;
        if (category != that.category) return false;
        if (by != null ? !by.equals(that.by) : that.by != null) return false;
        // isEqual compares instants only, so DateTimes for the same moment in different zones
        // count as equal.
        if (when != null ? !when.isEqual(that.when) : that.when != null) return false;
        if (page != null ? !page.equals(that.page) : that.page != null) return false;
        if (space != null ? !space.equals(that.space) : that.space != null) return false;
        if (commentId != null ? !commentId.equals(that.commentId) : that.commentId != null) return false;
        if (taskId != null ? !taskId.equals(that.taskId) : that.taskId != null) return false;
        if (shareGroup != null ? !shareGroup.equals(that.shareGroup) : that.shareGroup != null) return false;
        return shareMessage != null ? shareMessage.equals(that.shareMessage) : that.shareMessage == null;

    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 and adds the next field's hash, or 0 for
        // null. With notificationId 5 and read true, the first two steps give 5 * 31 + 1231 =
        // 1386.
        int result = notificationId != null ? notificationId.hashCode() : 0;
        result = 31 * result + (read != null ? read.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (by != null ? by.hashCode() : 0);
        // Equal instants must hash alike for this to agree with equals; Joda-Time's
        // DateTime.hashCode also depends on the chronology, so DateTimeUtils.hashCode is used
        // instead.
        result = 31 * result + (when != null ? DateTimeUtils.hashCode(when) : 0);
        result = 31 * result + (page != null ? page.hashCode() : 0);
        result = 31 * result + (space != null ? space.hashCode() : 0);
        result = 31 * result + (commentId != null ? commentId.hashCode() : 0);
        result = 31 * result + (taskId != null ? taskId.hashCode() : 0);
        result = 31 * result + (shareGroup != null ? shareGroup.hashCode() : 0);
        result = 31 * result + (shareMessage != null ? shareMessage.hashCode() : 0);
        return result;
    }
}
