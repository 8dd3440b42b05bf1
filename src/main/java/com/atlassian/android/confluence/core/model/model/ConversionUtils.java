/*
 * Static converters between REST models, Room database entities and the app's model types, for
 * vanilla content, saved content, comments and users. The REST-to-database converters build
 * entities tagged with the given account id and stamped with the current time, and they cap bulk
 * conversion at a limit. The converters that return a ResultHolder wrap the items in an
 * ExpirableList and derive paging flags from the start offset and a size/limit comparison; the
 * last flag is false for REST input and true for database input. Comment converters flatten each
 * root comment and its sub-comments into one ordered list.
 */
package com.atlassian.android.confluence.core.model.model;

import com.atlassian.android.common.model.utils.ExpirableList;
import com.atlassian.android.common.utils.CollectionUtils;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.db.DbResultHolder;
import com.atlassian.android.confluence.db.room.comment.DbComment;
import com.atlassian.android.confluence.db.room.common.Author;
import com.atlassian.android.confluence.db.room.common.DbBaseContent;
import com.atlassian.android.confluence.db.room.content.DbSavedContent;
import com.atlassian.android.confluence.db.room.content.DbSpace;
import com.atlassian.android.confluence.db.room.content.DbVanillaContent;
import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.comment.RestCommentProperties;
import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestSavedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.expandables.RestHistory;
import com.atlassian.mobile.confluence.rest.model.expandables.RestMetadata;
import com.atlassian.mobile.confluence.rest.model.expandables.RestViewed;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import rx.functions.Func1;

public class ConversionUtils {
    // return true if null, false if not null
    public static boolean logIfNull(Object obj, String name) {
        // Returns true and logs a wtf-level Throwable whose message is "<name> is null" when obj
        // is null, and returns false otherwise, so callers can branch on the result in one line.
        if (obj == null) {
            Sawyer.safe.wtf(TAG, new Throwable(String.format("%s is null", name)), "Unexpected null!");
            return true;
        }

        return false;
    }

    /**
     * Builds a database row from a REST item. Author fields come from the history's creator and
     * are each null when the history or creator is absent. The profile picture path is also null
     * when the creator has no picture.
     */
    public static DbVanillaContent restToDbVanillaContent(RestVanillaContent restVanillaContent, String accountId) {
        RestUser createdBy = null;
        RestHistory restHistory = restVanillaContent.getHistory();
        if (restHistory != null && restHistory.getCreatedBy() != null) {
            createdBy = restHistory.getCreatedBy();
        }

        String createdByUsername = createdBy == null ? null : createdBy.getUsername();

        String createdByDisplayName = createdBy == null ? null : createdBy.getDisplayName();

        String createdByProfilePicturePath = createdBy == null || createdBy.getProfilePicture() == null ? null : createdBy.getProfilePicture().getPath();

        String createdByUserKey = createdBy == null ? null : createdBy.getUserKey();

        String createdDate = restHistory == null ? null : restHistory.getCreatedDate().toString();

        RestViewed restViewed = getLastViewed(restVanillaContent.getMetadata());
        String lastSeen = restViewed == null ? null : restViewed.getLastSeen().toString();

        RestSpace space = restVanillaContent.getSpace();
        DbSpace dbSpace = null;
        if (space != null) {
            Long spaceId = space.getId();
            String spaceKey = space.getKey();
            String spaceName = space.getName();
            String spaceType = space.getType();
            com.atlassian.android.confluence.db.room.common.Space spaceMeta =
                    new com.atlassian.android.confluence.db.room.common.Space(spaceId, spaceKey, spaceName, spaceType);

            // Watched is false whenever the space carries no current-user information.
            boolean watched = space.getCurrentUser() != null && space.getCurrentUser().isWatched();

            dbSpace = new DbSpace(0, spaceMeta, watched, accountId);
        }

        // The base content stores only the space id, or null when the item has no space. It is
        // stamped with the current time in DateTime's ISO string form.
        DbBaseContent baseContent = new DbBaseContent(restVanillaContent.getId(),
                restVanillaContent.getContentType().name(),
                restVanillaContent.getTitle(),
                new Author(createdByUsername,
                        createdByDisplayName,
                        createdByProfilePicturePath,
                        createdByUserKey),
                dbSpace == null ? null : dbSpace.getSpace().getSpaceId(),
                new DateTime().toString());

        DbVanillaContent dbContent = new DbVanillaContent(0,
                baseContent,
                restVanillaContent.getStatus(),
                createdDate,
                lastSeen,
                accountId);

        // The constructors above receive only the space id, so the full DbSpace is attached to the
        // content here.
        dbContent.getContent().setSpace(dbSpace);

        return dbContent;
    }

    /**
     * Walks metadata, then the current user, then viewed, and returns null as soon as any step is
     * missing.
     */
    public static RestViewed getLastViewed(RestMetadata metadata) {
        if (metadata != null && metadata.getCurrentUser() != null && metadata.getCurrentUser().getViewed() != null) {
            return metadata.getCurrentUser().getViewed();
        }

        return null;
    }

    /**
     * Builds the app model list from a REST page. hasClearedRecents is true only for the page
     * starting at offset 0. hasAllItems is true when the page came back short: with limit 25, a
     * size of 10 gives true and a size of 25 gives false. The final false marks the result as
     * coming from REST.
     */
    public static ResultHolder<com.atlassian.android.confluence.core.model.model.content.VanillaContent> restToVanillaContents(
            RestResultHolder<RestVanillaContent> restResultHolder) {
        ExpirableList<com.atlassian.android.confluence.core.model.model.content.VanillaContent> vanillaContents = new ExpirableList<>(restResultHolder.getResults().size());
        for (RestVanillaContent restVanillaContent : restResultHolder.getResults()) {
            vanillaContents.add(com.atlassian.android.confluence.core.model.model.content.VanillaContent.from(restVanillaContent));
        }

        boolean hasClearedRecents = restResultHolder.getStart() == 0;
        boolean hasAllItems = restResultHolder.getSize() < restResultHolder.getLimit();

        return new ResultHolder<>(vanillaContents, hasClearedRecents, hasAllItems, false);
    }

    /**
     * Mirrors restToVanillaContents for database rows, but the caller supplies the limit used for
     * hasAllItems, and the final flag is true.
     */
    public static ResultHolder<com.atlassian.android.confluence.core.model.model.content.VanillaContent> dbToVanillaContents(
            DbResultHolder<DbVanillaContent> dbResultHolder, int limit) {
        ExpirableList<com.atlassian.android.confluence.core.model.model.content.VanillaContent> vanillaContents =
                new ExpirableList<>(dbResultHolder.getResults().size());
        for (DbVanillaContent dbVanillaContent : dbResultHolder.getResults()) {
            vanillaContents.add(VanillaContent.from(dbVanillaContent));
        }

        boolean hasClearedRecents = dbResultHolder.getStart() == 0;
        boolean hasAllItems = dbResultHolder.getSize() < limit;

        return new ResultHolder<>(vanillaContents, hasClearedRecents, hasAllItems, true);
    }

    /**
     * Converts at most limit items, taken in the collection's iteration order. For example, 30
     * items with limit 25 give an array of 25, 10 items give 10, and a limit of 0 gives an empty
     * array.
     */
    public static DbVanillaContent[] restToDbVanillaContents(
            Collection<RestVanillaContent> vanillaContentList,
            int limit,
            String accountId
    ) {
        Iterator<RestVanillaContent> iterator = vanillaContentList.iterator();
        // The array holds the collection size or the limit, whichever is smaller
        int supportedRecents = vanillaContentList.size() < limit ? vanillaContentList.size() : limit;

        DbVanillaContent[] vanillaContents = new DbVanillaContent[supportedRecents];
        for (int i = 0; i < vanillaContents.length; i++) {
            if (iterator.hasNext()) {
                vanillaContents[i] = restToDbVanillaContent(iterator.next(), accountId);
            }
        }

        return vanillaContents;
    }

    /**
     * Saved content carries no space here, so the space id is null. The time-to-read value is kept
     * on the row, and the row is stamped with the current time.
     */
    public static DbSavedContent restToDbSavedContent(RestSavedContent restSavedContent, String accountId) {
        RestUser restAuthor = restSavedContent.getAuthor();

        DbBaseContent baseContent = new DbBaseContent(
                restSavedContent.getId(),
                restSavedContent.getContentType().name(),
                restSavedContent.getTitle(),
                new Author(
                        restAuthor.getUsername(),
                        restAuthor.getDisplayName(),
                        restAuthor.getProfilePicture() == null ? null : restAuthor.getProfilePicture().getPath(),
                        restAuthor.getUserKey()
                ),
                null,
                new DateTime().toString()
        );

        return new DbSavedContent(0, baseContent, restSavedContent.getTimeToRead(), accountId);
    }

    /**
     * Same paging flags as restToVanillaContents: the first page sets hasClearedRecents, a short
     * page sets hasAllItems, and the final false marks REST input.
     */
    public static ResultHolder<SavedContent> restToSavedContents(RestResultHolder<RestSavedContent> restResultHolder) {
        ExpirableList<SavedContent> savedContents = new ExpirableList<>(restResultHolder.getResults().size());
        for (RestSavedContent restSavedContent : restResultHolder.getResults()) {
            savedContents.add(SavedContent.from(restSavedContent));
        }

        boolean hasClearedRecents = restResultHolder.getStart() == 0;
        boolean hasAllItems = restResultHolder.getSize() < restResultHolder.getLimit();

        return new ResultHolder<>(savedContents, hasClearedRecents, hasAllItems, false);
    }

    /**
     * Database counterpart of restToSavedContents, using the caller's limit for hasAllItems and
     * true as the final flag.
     */
    public static ResultHolder<SavedContent> dbToSavedContents(
            DbResultHolder<DbSavedContent> dbResultHolder, int limit) {
        ExpirableList<SavedContent> savedContents =
                new ExpirableList<>(dbResultHolder.getResults().size());
        for (DbSavedContent dbSavedContent : dbResultHolder.getResults()) {
            savedContents.add(SavedContent.from(dbSavedContent));
        }

        boolean hasClearedRecents = dbResultHolder.getStart() == 0;
        boolean hasAllItems = dbResultHolder.getSize() < limit;

        return new ResultHolder<>(savedContents, hasClearedRecents, hasAllItems, true);
    }

    /**
     * Same capping as restToDbVanillaContents: the array length is the smaller of the collection
     * size and the limit.
     */
    public static DbSavedContent[] restToDbSavedContents(
            Collection<RestSavedContent> savedContentList,
            int limit,
            String accountId
    ) {
        Iterator<RestSavedContent> iterator = savedContentList.iterator();
        // The array holds the collection size or the limit, whichever is smaller
        int supportedSaved = savedContentList.size() < limit ? savedContentList.size() : limit;

        DbSavedContent[] savedContents = new DbSavedContent[supportedSaved];
        for (int i = 0; i < savedContents.length; i++) {
            if (iterator.hasNext()) {
                savedContents[i] = restToDbSavedContent(iterator.next(), accountId);
            }
        }

        return savedContents;
    }

    /**
     * Returns null for null input. A missing e-mail becomes "" and a missing picture becomes a
     * null path. The fourth argument is always true and the last is a fresh empty list.
     */
    public static User restToUser(RestUser user) {
        if (user == null) {
            return null;
        }

        return new User(
                user.getEmail() != null ? user.getEmail() : "",
                user.getUsername(),
                user.getDisplayName(),
                true, //TODO we need to get this from somewhere
                user.getProfilePicture() != null ? user.getProfilePicture().getPath() : null,
                user.getUserKey(),
                new ArrayList<>()
        );
    }

    /**
     * Flattens the thread so each root comment is followed directly by its sub-comments. Roots get
     * null parent and root ids. Children get their parent's id, or null when the parent is absent,
     * and the root's id.
     */
    public static ExpirableList<Comment> restToComments(RestResultHolder<RestComment> restResultHolder) {
        ExpirableList<Comment> convertedComments = new ExpirableList<>(
                restResultHolder.getSize());
        for (RestComment rootComment : restResultHolder.getResults()) {
            convertedComments.add(Comment.from(rootComment, null, null));
            if (rootComment.getSubComments() != null) {
                for (RestComment childComment : rootComment.getSubComments()) {
                    convertedComments.add(Comment.from(
                            childComment,
                            childComment.getParent() == null ? null : childComment
                                    .getParent()
                                    .getId(),
                            rootComment.getId()
                    ));
                }
            }
        }

        return convertedComments;
    }

    /**
     * Converts rows in list order.
     */
    public static ExpirableList<Comment> dbToComments(List<DbComment> dbResultHolder) {
        ExpirableList<Comment> savedComments = new ExpirableList<>(dbResultHolder.size());
        for (DbComment dbComment : dbResultHolder) {
            savedComments.add(Comment.from(dbComment));
        }
        return savedComments;
    }

    /**
     * Uses the same flattening as restToComments, and position counts across roots and children so
     * it records the flattened order. For example, root A gets 0, its two children get 1 and 2,
     * and the next root gets 3.
     */
    public static DbComment[] restToDbComments(Long contentId, RestResultHolder<RestComment> commentList, String accountId) {
        List<DbComment> listSavedComments = new ArrayList<>();
        int position = 0;
        for (RestComment comment : commentList.getResults()) {
            listSavedComments.add(restCommentToDbComment(contentId, position++, comment, null, null, accountId));
            if (comment.getSubComments() != null) {
                for (RestComment childComment : comment.getSubComments()) {
                    Long parentId = childComment.getParent() == null ? null : childComment.getParent().getId(); // parent
                                                                                                                // sometimes missing
                    listSavedComments.add(restCommentToDbComment(contentId, position++, childComment, parentId, comment.getId(), accountId));
                }
            }
        }

        return listSavedComments.toArray(new DbComment[listSavedComments.size()]);
    }

    /**
     * The like state and like count stay null, not false or 0, when the metadata, its current user
     * or its likes are missing. Author fields are null when there is no author. The container id
     * and type come from the comment's container, and the row is stamped with the current time.
     */
    private static DbComment restCommentToDbComment(
            Long contentId,
            int position,
            RestComment comment,
            Long parentId,
            Long rootCommentId,
            String accountId
    ) {
        RestUser restAuthor = comment.getAuthor();
        RestCommentProperties restProperties = comment.getProperties();

        RestContentMetadata restMetadata = comment.getMetadata();
        Boolean isLiked = restMetadata != null && restMetadata.getCurrentUser() != null ?
                restMetadata.getCurrentUser().isLiked() : null;
        Integer likeCount = restMetadata != null && restMetadata.getLikes() != null ? restMetadata
                .getLikes()
                .getCount() : null;

        Author dbAuthor = new Author(
                restAuthor == null ? null : restAuthor.getUsername(),
                restAuthor == null ? null : restAuthor.getDisplayName(),
                restAuthor == null || restAuthor.getProfilePicture() == null ? null : restAuthor
                        .getProfilePicture()
                        .getPath(),
                restAuthor == null ? null : restAuthor.getUserKey()
        );

        return new DbComment(0,
                comment.getId(),
                parentId,
                rootCommentId,
                contentId,
                position,
                comment.getCommentType() == null ? null : comment.getCommentType().toString(),
                comment.getCreatedDate() == null ? null : comment.getCreatedDate().toString(),
                comment.getBody(),
                dbAuthor,
                likeCount,
                isLiked,
                restProperties == null ? null : restProperties.getInlineSelection(),
                restProperties == null ? null : restProperties.getStatus(),
                comment.getContainer().getId(),
                comment.getContainer().getContentType().toString(),
                new DateTime().toString(),
                accountId);
    }

    /**
     * Applies the converter to each element in iteration order and drops null outputs. For
     * example, [a, b, c] where b converts to null gives [A, C]. When CollectionUtils reports the
     * input empty, a new empty list is returned. The result is always a new ArrayList.
     */
    public static <IN, OUT> List<OUT> convert(Collection<IN> col, Func1<IN, OUT> converter) {
        List<OUT> convertedCol;
        if (!CollectionUtils.isEmpty(col)) {
            convertedCol = new ArrayList<>(col.size());
            for (IN input : col) {
                OUT output = converter.call(input);
                if (output != null) {
                    convertedCol.add(output);
                }
            }
        } else {
            convertedCol = new ArrayList<>();
        }

        return convertedCol;
    }

    /**
     * Although declared last, this static field is set when the class initialises, before any
     * static method here runs, so logIfNull can use it.
     */
    private static final String TAG = ConversionUtils.class.getSimpleName();
}
