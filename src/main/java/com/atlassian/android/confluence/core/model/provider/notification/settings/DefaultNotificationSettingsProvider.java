/*
 * Reads and writes the current user's notification settings through the REST client, keyed by the
 * installation id and app name given at construction. Reading maps the REST response to the model.
 * Writing copies the model's group and optional detail flags into a REST request and returns the
 * server's response unchanged.
 */
package com.atlassian.android.confluence.core.model.provider.notification.settings;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings;
import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsDetails;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;
import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettingsDetails;
import com.atlassian.mobile.confluence.rest.notification.settings.RestNotificationSettingsClient;

import rx.Single;

/**
 * Default implementation of the {@link NotificationSettingsProvider}.
 */
public class DefaultNotificationSettingsProvider implements NotificationSettingsProvider {
    private final RestNotificationSettingsClient restClient;
    private final String installationId;
    private final String appName;

    /**
     * restClient must be non-null; only its notificationSettings() sub-client is kept, and
     * installationId and appName are passed as given on every request without checks.
     */
    public DefaultNotificationSettingsProvider(RestClient restClient,
                                               DbClient dbClient,
                                               String installationId,
                                               String appName) {
        StateUtils.checkNotNull(restClient, "restClient is NULL");
        StateUtils.checkNotNull(dbClient, "dbClient is NULL");

        this.restClient = restClient.notificationSettings();
        this.installationId = installationId;
        this.appName = appName;
    }

    @Override
    public Single<NotificationSettings> getNotificationSettings() {
        return restClient
                .getNotificationSettings(installationId, appName)
                .map(NotificationSettings::from);
    }

    @Override
    public Single<RestNotificationSettings> setNotificationSettings(NotificationSettings notificationSettings) {
        // Details are optional: when the model has none, the request is built with null details
        // alongside the group.
        NotificationSettingsDetails details = notificationSettings.getDetails();
        RestNotificationSettingsDetails restNotificationSettingsDetails = null;

        if (details != null) {
            // The sixteen flags are passed by position, so their order must match the
            // RestNotificationSettingsDetails constructor; swapping two still compiles but sends
            // one preference under another's name.
            restNotificationSettingsDetails = new RestNotificationSettingsDetails(
                    details.isShareChecked(),
                    details.isShareGroupChecked(),
                    details.isMentionPageChecked(),
                    details.isMentionBlogPostChecked(),
                    details.isMentionCommentChecked(),
                    details.isCommentChecked(),
                    details.isCommentReplyChecked(),
                    details.isCommentContentCreatorChecked(),
                    details.isTaskAssignChecked(),
                    details.isCreatePageChecked(),
                    details.isCreateBlogPostChecked(),
                    details.isLikePageChecked(),
                    details.isLikeBlogPostChecked(),
                    details.isLikeCommentChecked(),
                    details.isEditPageChecked(),
                    details.isEditBlogPostChecked());
        }

        RestNotificationSettings restNotificationSettings =
                new RestNotificationSettings(notificationSettings.getGroup().toRest(), restNotificationSettingsDetails);

        // Returns the raw REST result instead of mapping it back through
        // NotificationSettings::from as the getter does.
        return restClient.setNotificationSettings(installationId, appName, restNotificationSettings);
    }
}
