/*
 * Builds and posts Android notifications for incoming push notifications, and a fallback
 * notification counting messages that could not be loaded. For a push, notify loads the sender's
 * avatar through Glide as an Observable, builds a notification with like, reply or save actions
 * that start NotificationActionService, and posts it. On Android N and later it then posts a group
 * summary keyed by page id. Taps open ViewPageActivity or HomeActivity through a TaskStackBuilder
 * back stack. Builders pass through setVibration, which shares a last-notification timestamp in
 * AppPrefs.
 */
package com.atlassian.android.confluence.core.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.atlassian.android.common.utils.Pair;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.push.PushNotification;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.confluence.server.R;
import com.atlassian.confluence.server.image.utils.GlideApp;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

import static com.atlassian.android.common.utils.RequestUtils.nextId;
import static com.atlassian.android.common.utils.StateUtils.checkNotNull;
import static rx.Observable.just;

public class NotificationManager {

    private static final String TAG = NotificationManager.class.getSimpleName();
    /**
     * Five minutes, that is 300000 ms.
     */
    private static final long VIBRATE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5);

    private final AppPrefs appPrefs;
    private final Context context;
    private final NotificationManagerCompat notificationManager;
    private final Scheduler mainThreadScheduler;
    private final ProfilePictureProvider profilePictureProvider;
    private final NotificationChannelHelper notificationChannelHelper;

    public NotificationManager(final Context context, final Scheduler mainThreadScheduler, final ProfilePictureProvider profilePictureProvider, final AppPrefs appPrefs, final NotificationChannelHelper notificationChannelHelper) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
        this.mainThreadScheduler = mainThreadScheduler;
        this.profilePictureProvider = profilePictureProvider;
        this.appPrefs = appPrefs;
        this.notificationChannelHelper = notificationChannelHelper;
    }

    /**
     * Pushes with a null title or description are logged and dropped. Otherwise the avatar load,
     * the build and the posting run as one Rx chain subscribed on mainThreadScheduler, and the
     * notification is posted before its group summary because both happen in the same onNext.
     */
    public void notify(final PushNotification pushNotification, final NotificationType notificationType) {
        checkNotNull(pushNotification, "NotificationManager::notify(), pushNotification cannot be null");

        if (pushNotification.getTitle() == null || pushNotification.getDescription() == null) {
            Sawyer.safe.wtf(TAG, new Throwable("push notification with empty title or description received"), "invalid notification data");
            return;
        }

        // buildNotification yields null when no page request can be made for the push, and the
        // filter drops that case so nothing is posted or bundled.
        just(pushNotification)
                .flatMap(this::toNotification)
                .filter(pair -> pair != null)
                .subscribeOn(mainThreadScheduler)
                .subscribe(new BaseSubscriber<Pair<Notification, String>>() {
                    @Override
                    public void onNext(final Pair<Notification, String> pair) {
                        // pair.second() is the push id and becomes the notification tag, while the
                        // int id comes from the type. A later push with the same id and type
                        // replaces the shown notification, and pushes with different ids stay side
                        // by side.
                        showNotification(notificationType, pair.second(), pair.first());
                        bundleNotificationsFor(pushNotification);
                    }
                });
    }

    /**
     * count selects the plural form and is also its format argument, so a count of 3 gives the
     * plural text with 3 filled in.
     */
    public void notifyUnloadedMessage(int count) {
        Sawyer.safe.i(TAG, "notifyUnloadedMessage count %d", count);
        final Intent inboxIntent = HomeActivity.getIntent(context, "NotificationsListFragment");
        final PendingIntent contentIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(inboxIntent)
                .getPendingIntent(nextId(), PendingIntent.FLAG_IMMUTABLE);

        // Dismissing the notification sends a broadcast to UnloadedMessagesHandler. Request code 0
        // with FLAG_CANCEL_CURRENT makes each call cancel the previous delete intent and create a
        // new one.
        final Intent deleteIntent = new Intent(context, UnloadedMessagesHandler.class);
        final PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelHelper.getNotificationChannel())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.push_fallback_message, count, count))
                .setContentIntent(contentIntent)
                .setDeleteIntent(deletePendingIntent)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_notification);

        setVibration(builder);

        // The fixed tag and the FALLBACK id make each call update the same notification instead of
        // stacking new ones.
        notificationManager.notify("push_fallback", NotificationType.FALLBACK.getId(), builder.build());
    }

    private void showNotification(final NotificationType notificationType, final String groupKey, final Notification notification) {
        notificationManager.notify(groupKey, notificationType.getId(), notification);
    }

    /**
     * loadLargeIcon swaps an empty URL or a failed load for the default avatar, so in those cases
     * the map still receives a bitmap.
     */
    private Observable<Pair<Notification, String>> toNotification(final PushNotification pushNotification) {
        return loadLargeIcon(profilePictureProvider.getProfilePictureUrl(pushNotification.getIconPath()))
                .map(buildNotification(pushNotification));
    }

    /**
     * The built notification shows the title, the description as expandable big text and the
     * avatar. It joins the group named after the page id, so it sits under the summary from
     * bundleNotificationsFor. The pair carries the push id for use as the tag.
     */
    private Func1<Bitmap, Pair<Notification, String>> buildNotification(final PushNotification pushNotification) {
        return bitmap -> {
            final ViewPageRequest viewPageRequest = ViewPageRequestFactory.createRequestFor(pushNotification);

            if (viewPageRequest == null) {
                return null;
            }

            final PendingIntent contentIntent = createContentIntentFor(viewPageRequest, pushNotification);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelHelper.getNotificationChannel())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotification.getDescription()))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(pushNotification.getTitle())
                    .setContentIntent(contentIntent)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setGroup(groupIdOf(pushNotification))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setSmallIcon(R.drawable.ic_notification);

            buildNotificationActions(builder, pushNotification);

            setVibration(builder);

            return new Pair<>(builder.build(), pushNotification.getId());
        };
    }

    /**
     * Comment pushes get Like plus Reply, and Reply is added only on Android N and later because
     * it needs inline text input. Other pushes get Like and Save. The action string on each
     * PendingIntent tells NotificationActionService what to do.
     */
    private void buildNotificationActions(@NonNull NotificationCompat.Builder builder, @NonNull PushNotification pushNotification) {
        checkNotNull(builder, "NotificationManager::buildNotificationActions() builder cannot be null");
        checkNotNull(pushNotification, "NotificationManager::buildNotificationActions() pushNotification cannot be null");

        final String NOTIFICATION_PUSH_LIKE = context.getString(R.string.notification_push_like);
        final String NOTIFICATION_PUSH_REPLY = context.getString(R.string.notification_push_reply);
        final String NOTIFICATION_PUSH_SAVE = context.getString(R.string.notification_push_save);

        final PendingIntent likePendingIntent = pendingIntentActionFor(context, "com.atlassian.confluence.server.ACTION_LIKE", pushNotification);
        final PendingIntent savePendingIntent = pendingIntentActionFor(context, "com.atlassian.confluence.server.ACTION_SAVE", pushNotification);

        if (pushNotification.isComment()) {
            final PendingIntent replyPendingIntent = pendingIntentActionFor(context, "com.atlassian.confluence.server.ACTION_REPLY", pushNotification);
            createAction(builder, NOTIFICATION_PUSH_LIKE, "like_key", false, likePendingIntent);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                createAction(builder, NOTIFICATION_PUSH_REPLY, "reply_key", true, replyPendingIntent);
            }
        } else {
            createAction(builder, NOTIFICATION_PUSH_LIKE, "like_key", false, likePendingIntent);
            createAction(builder, NOTIFICATION_PUSH_SAVE, "save_key", false, savePendingIntent);
        }
    }

    /**
     * The request code comes from nextId(). With FLAG_UPDATE_CURRENT, a PendingIntent with the
     * same request code and an equal Intent would have its extras overwritten.
     */
    private static PendingIntent pendingIntentActionFor(@NonNull Context context, @NonNull String action, @NonNull PushNotification pushNotification) {
        checkNotNull(context, "NotificationManager::pendingIntentActionFor() context cannot be null");
        checkNotNull(action, "NotificationManager::pendingIntentActionFor() action cannot be null");
        checkNotNull(pushNotification, "NotificationManager::pendingIntentActionFor() pushNotification cannot be null");

        // Comment actions stay mutable so a reply's remote input can be added to the intent
        int mutabilityFlag = 0;
        // From Android S on, PendingIntents are expected to declare FLAG_MUTABLE or
        // FLAG_IMMUTABLE. Below S no flag is added, leaving only FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (pushNotification.isComment()) {
                mutabilityFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                mutabilityFlag = PendingIntent.FLAG_IMMUTABLE;
            }
        }

        return PendingIntent.getService(
                context,
                nextId(),
                getNotificationIntent(context, action, pushNotification.getPageId(), pushNotification.getId(), pushNotification.getCommentId()),
                PendingIntent.FLAG_UPDATE_CURRENT | mutabilityFlag);
    }

    /**
     * The extras are stored under EXTRA_PAGE_ID, EXTRA_NOTIFICATION_ID and EXTRA_COMMENT_ID.
     * commentId may be null and is still written, so readers must expect a null comment id.
     */
    public static Intent getNotificationIntent(@NonNull Context context, @NonNull String action, @NonNull Long pageId, @NonNull String notificationId, @Nullable Long commentId) {
        checkNotNull(context, "NotificationManager::getNotificationIntent() context cannot be null");
        checkNotNull(action, "NotificationManager::getNotificationIntent() action cannot be null");
        checkNotNull(pageId, "NotificationManager::getNotificationIntent() pageId cannot be null");
        checkNotNull(notificationId, "NotificationManager::getNotificationIntent() notificationId cannot be null");

        return new Intent(context, NotificationActionService.class)
                .setAction(action)
                .putExtra("EXTRA_PAGE_ID", pageId)
                .putExtra("EXTRA_NOTIFICATION_ID", notificationId)
                .putExtra("EXTRA_COMMENT_ID", commentId);
    }

    /**
     * Adds one action with no icon. On Android N and later, if requiresUserInput is true, a
     * RemoteInput keyed by remoteInputTag and labelled with the title is attached so typed text
     * reaches the action's intent. Below N the input flag is ignored and a plain button is added.
     */
    private void createAction(NotificationCompat.Builder builder, String title, String remoteInputTag, boolean requiresUserInput, PendingIntent pendingIntent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NotificationCompat.Action.Builder actionBuilder =
                    new NotificationCompat.Action.Builder(
                            0,
                            title,
                            pendingIntent);

            if (requiresUserInput) {
                actionBuilder.addRemoteInput(
                        new RemoteInput.Builder(remoteInputTag)
                                .setLabel(title)
                                .build());
            }
            builder.addAction(actionBuilder.build());
        } else {
            builder.addAction((new NotificationCompat.Action.Builder(0, title, pendingIntent)).build());
        }
    }

    /**
     * The summary opens the page by id and shows the latest push's title and description. It is
     * posted without a tag under an id taken from the page id, so each new push on the same page
     * replaces the previous summary.
     */
    private void bundleNotificationsFor(final PushNotification pushNotification) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            // The page id is both the group key and the summary's notification id, so the summary
            // cannot be built without it.
            if (pushNotification.getPageId() == null) {
                Sawyer.safe.wtf(TAG, new Throwable("Push notification does not contain a page id"), "invalid notification data");
                return;
            }

            final ViewPageRequest request = ViewPageRequestFactory.createRequestById(pushNotification.getPageId(), null, true);
            final PendingIntent contentIntent = createContentIntentFor(request, pushNotification);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelHelper.getNotificationChannel())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(pushNotification.getTitle())
                    .setContentIntent(contentIntent)
                    .setContentText(pushNotification.getDescription())
                    .setAutoCancel(true)
                    .setGroup(groupIdOf(pushNotification))
                    .setGroupSummary(true)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setSmallIcon(R.drawable.ic_notification);

            setVibration(builder);

            notificationManager.notify(summaryNotificationIdOf(pushNotification), builder.build());
        }
    }

    private void setVibration(final NotificationCompat.Builder builder) {
        // Example: with the stored time at t, a builder at t plus 3 minutes is left unchanged,
        // while one at t plus 6 minutes gets an empty vibrate pattern and moves the stored time to
        // now. The summary built right after a push's own notification therefore normally finds
        // the timeout not yet passed.
        if (System.currentTimeMillis() > appPrefs.lastNotificationTime().get() + VIBRATE_TIMEOUT_MS) {
            builder.setVibrate(new long[0]);
            appPrefs.lastNotificationTime().set(System.currentTimeMillis());
        }
    }

    /**
     * A null or empty URL skips Glide and yields the default avatar at once. Otherwise Glide loads
     * a circle-cropped bitmap into an ObservableTarget, which reports a failed load as an error.
     */
    private Observable<Bitmap> loadLargeIcon(final String url) {
        if (TextUtils.isEmpty(url)) {
            return errorBitmap();
        }

        final ObservableTarget<Bitmap> target = new ObservableTarget<>();

        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_user_avatar_default)
                .error(R.drawable.ic_user_avatar_default)
                .into(target);

        // errorBitmap() is evaluated here, before the load result is known, so the fallback bitmap
        // is drawn on every load and not only on failure.
        return target.getResource()
                .onErrorResumeNext(errorBitmap());
    }

    private Observable<Bitmap> errorBitmap() {
        // The fallback is a square default avatar in ARGB_8888 whose side is this dimension in
        // pixels. For example, a size of 64 gives a 64 by 64 bitmap.
        final int size = context.getResources().getDimensionPixelSize((R.dimen.push_notification_large_icon_size));
        return just(toBitmap(context, R.drawable.ic_user_avatar_default, Bitmap.Config.ARGB_8888, size, size));
    }

    // A width or height of Integer.MAX_VALUE means the drawable's intrinsic size is used
    public static Bitmap toBitmap(final Context context, final Drawable drawable, final Bitmap.Config config, final int width, final int height) {
        checkNotNull(context, "ImageUtils::toBitmap() context cannot be null");
        checkNotNull(drawable, "ImageUtils::toBitmap() drawable cannot be null");

        // Glide's BitmapPool is tried first so a recycled bitmap of the same size and config can
        // be reused. A new bitmap is created only when the pool returns none.
        final BitmapPool bitmapPool = GlideApp.get(context).getBitmapPool();
        final int srcWidth;
        final int srcHeight;

        // Example: a width of Integer.MAX_VALUE with an intrinsic width of 24 gives srcWidth 24,
        // while a width of 48 is used as given.
        if (width == Integer.MAX_VALUE) {
            srcWidth = drawable.getIntrinsicWidth();
        } else {
            srcWidth = width;
        }
        if (height == Integer.MAX_VALUE) {
            srcHeight = drawable.getIntrinsicHeight();
        } else {
            srcHeight = height;
        }
        Bitmap bitmap = bitmapPool.get(srcWidth, srcHeight, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(srcWidth, srcHeight, config);
        }
        // Without these bounds the drawable would draw at whatever bounds it already had, rather
        // than filling the bitmap.
        drawable.setBounds(0, 0, srcWidth, srcHeight);
        drawable.draw(new Canvas(bitmap));

        return bitmap;
    }

    public static Bitmap toBitmap(final Context context, @DrawableRes @RawRes final int resId, final Bitmap.Config config, final int width, final int height) {
        return toBitmap(context, ContextCompat.getDrawable(context, resId), config, width, height);
    }

    private String groupIdOf(final PushNotification pushNotification) {
        // Example: page id 12345 gives group "12345", so all pushes on one page share a group with
        // their summary.
        return String.valueOf(pushNotification.getPageId());
    }

    private int summaryNotificationIdOf(final PushNotification pushNotification) {
        // intValue keeps only the low 32 bits of the page id, so 4294967297 becomes 1. Ids within
        // int range are used unchanged.
        return pushNotification.getPageId().intValue();
    }

    private PendingIntent createContentIntentFor(@NonNull final ViewPageRequest viewPageRequest, @NonNull final PushNotification pushNotification) {
        checkNotNull(viewPageRequest, "NotificationManager::createContentIntentFor() cannot be null");
        checkNotNull(pushNotification, "NotificationManager::createContentIntentFor() cannot be null");

        // Setting the push id as the action keeps intents for different pushes unequal under
        // Intent.filterEquals, which ignores extras. Otherwise an existing PendingIntent carrying
        // another push's page request could be handed back.
        final Intent intent = ViewPageActivity.getIntent(context, viewPageRequest);
        intent.setAction(pushNotification.getId());

        // The parent stack places the activity's declared parents behind the page, so Back leads
        // into the app.
        return TaskStackBuilder
                .create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(nextId(), PendingIntent.FLAG_IMMUTABLE);
    }
}
