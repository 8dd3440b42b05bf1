/*
 * Builds a Comment model from one REST content item. It takes the author and creation date from
 * the item's history, the storage-format body, the comment location and the container, and passes
 * null for any piece that is missing. Before the body is stored, each user-mention macro in it is
 * rewritten into an HTML anchor. The username and display name in that anchor come from the
 * UserProvider's cache, so the quality of the names depends on what that cache holds when convert
 * runs.
 */
package com.atlassian.android.confluence.core.model.provider.comment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.comment.CommentType;
import com.atlassian.android.confluence.core.model.model.comment.ContentContainer;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.provider.user.UserProvider;
import com.atlassian.mobile.confluence.rest.model.content.RestContentBody;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.expandables.RestExtensions;
import com.atlassian.mobile.confluence.rest.model.expandables.RestHistory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class DefaultCommentConverter implements CommentConverter {
    //<ac:link><ri:user ri:userkey="USER KEY UUID" /></ac:link>
    @VisibleForTesting
    public static final Pattern MENTION_XML_PATTERN = Pattern.compile(String.format("<ac:link><ri:user ri:userkey=\"%s\" /></ac:link>", "(\\S+)"));
    /**
     * Supplies the cached username and display name for a mention's user key; it is read only by
     * xmlMentionToHtml.
     */
    private UserProvider userProvider;

    public DefaultCommentConverter(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    @NonNull
    @Override
    public Comment convert(@NonNull RestVanillaContent restVanillaContent, @Nullable Long parentId, @Nullable Long rootId) {
        // Only the item itself must be present; every nested part below may be missing and then
        // yields null.
        StateUtils.checkNotNull(restVanillaContent, "restVanillaContent is NULL");

        Long cId = restVanillaContent.getId();

        RestHistory restHistory = restVanillaContent.getHistory();
        // The author stays null when there is no history or the history has no creator.
        User createdBy = restHistory != null
                && restHistory.getCreatedBy() != null ? ConversionUtils.restToUser(restHistory.getCreatedBy()) : null;
        DateTime createdDate = restHistory == null ? null : restHistory.getCreatedDate();

        RestContentBody restContentBody = restVanillaContent.getContentBody();
        // The storage value is read only when both the body and its storage part exist; otherwise
        // null goes in, and xmlMentionToHtml hands null straight back.
        String body = xmlMentionToHtml(restContentBody != null
                && restContentBody.getRestContentStorage() != null
                ? restContentBody.getRestContentStorage().getValue() : null);

        RestExtensions restExtensions = restVanillaContent.getExtensions();
        // No extensions, or extensions without a location, leave the comment type null.
        CommentType commentType = restExtensions == null || restExtensions.getLocation() == null
                ? null : CommentType.from(restExtensions.getLocation());

        ContentContainer container = ContentContainer.from(restVanillaContent.getContentContainer());

        // The two literals after the author and the two nulls after the type are fixed for every
        // converted comment, and DateTime.now() stamps the moment of conversion, not a server
        // time.
        return new Comment(
                cId,
                container,
                parentId,
                rootId,
                body,
                createdBy,
                0,
                false,
                commentType,
                null,
                null,
                createdDate,
                DateTime.now());
    }

    /**
     * Walks the body with appendReplacement so the text between matches is copied unchanged and
     * each macro is swapped for an anchor, in order. Example: "Hi <macro for k1>!" becomes "Hi <a
     * ... data-username='u'>D</a>!", where u and D are the cached username and display name for
     * k1. A body with no mentions comes back as an equal string.
     */
    String xmlMentionToHtml(String body) {
        if (body == null) {
            return null;
        }

        Matcher matcher = MENTION_XML_PATTERN.matcher(body);

        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String userKey = matcher.group(1);
            // Both names go through TextUtils.htmlEncode, so quotes or angle brackets in them
            // cannot break out of the attribute or the link text; a null from the cache turns into
            // the text "null" through String.valueOf.
            String anchor = String.format("<a class='confluence-userlink user-mention' data-username='%s' href='' "
                            + "data-linked-resource-id='' data-linked-resource-version='' "
                            + "data-linked-resource-type='userinfo' data-base-url=''>%s</a>",
                    TextUtils.htmlEncode(String.valueOf(userProvider.getCachedUsername(userKey))),
                    TextUtils.htmlEncode(String.valueOf(userProvider.getCachedDisplayName(userKey))));

            // Names may contain '$' or '\', which must not be read as group references
            matcher.appendReplacement(result, Matcher.quoteReplacement(anchor));
        }
        // Copies whatever follows the last match, or the whole body when nothing matched.
        matcher.appendTail(result);

        return result.toString();
    }
}
