/*
 * Builds GraphQL query strings for directory search, room search and bulk presence, sends them
 * through the inherited API and hands the results back as Futures. Each public call assembles a
 * tree of gql expressions (named arguments, nested entities, requested fields), renders it with
 * getQuery, subscribes on the IO scheduler and maps the response data to the caller's type. The
 * stored user id and the config's cloud id go into every search request as arguments. The two
 * getSearchQuery overloads share one path: the boolean form turns its flag into a filter map and
 * delegates.
 */
package com.atlassian.mobilekit.module.directory;

import androidx.annotation.Keep;

import com.atlassian.mobilekit.fabric.common.BaseUrl;
import com.atlassian.mobilekit.fabric.common.CloudConfig;
import com.atlassian.mobilekit.module.directory.gql.ArrayValue;
import com.atlassian.mobilekit.module.directory.gql.Empty;
import com.atlassian.mobilekit.module.directory.gql.Entity;
import com.atlassian.mobilekit.module.directory.gql.Function;
import com.atlassian.mobilekit.module.directory.gql.GraphQlExpression;
import com.atlassian.mobilekit.module.directory.gql.NameValue;
import com.atlassian.mobilekit.module.directory.gql.PlainValue;
import com.atlassian.mobilekit.module.directory.gql.StringValue;
import com.atlassian.mobilekit.module.directory.model.Presence;
import com.atlassian.mobilekit.module.directory.model.Room$RoomType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

import rx.schedulers.Schedulers;

@Keep
public class DirectoryServiceImpl extends UserDirectoryServiceImpl {
    /**
     * Sent as the userId argument of both the general search and the room search.
     */
    private final String userId;

    /**
     * @deprecated use {@link CloudConfig}
     */
    @Deprecated
    public DirectoryServiceImpl(OkHttpClient okHttpClient, String userId, String cloudId, String baseUrl) {
        // Wraps the raw client, base URL and cloud id in a CloudConfig and passes a null product
        // id.
        this(new CloudConfig(okHttpClient, new BaseUrl(baseUrl), cloudId), userId, null);
    }

    /**
     * @deprecated use {@link CloudConfig}
     */
    @Deprecated
    public DirectoryServiceImpl(OkHttpClient okHttpClient, String userId, String cloudId, String baseUrl, String productId) {
        this(new CloudConfig(okHttpClient, new BaseUrl(baseUrl), cloudId), userId, productId);
    }

    /**
     * Only the user id is kept here; config and product id go to the superclass, whose getApi,
     * getCloudConfig and getProductId the methods below rely on.
     */
    public DirectoryServiceImpl(CloudConfig cloudConfig, String userId, String productId) {
        super(cloudConfig, productId);
        this.userId = userId;
    }

    /**
     * Returns just the cursor part of the room search data. A null cursorId is sent as an empty
     * cursor, and a null or empty filterRoomTypes sends no filter; the caller gets the value by
     * waiting on the Future.
     */
    public Future<RoomSearchResult.Cursor> searchRooms(String searchText, String cursorId, int pageSize, Room$RoomType... filterRoomTypes) {
        return getApi().searchRooms(getRoomSearchRequest(searchText, cursorId, pageSize, filterRoomTypes))
                .subscribeOn(Schedulers.io())
                .map(roomSearchResult -> roomSearchResult.getData().getCursor())
                .toBlocking()
                .toFuture();
    }

    public Future<List<Object>> search(String searchText, Room$RoomType... filterRoomTypes) {
        return search(searchText, false, filterRoomTypes);
    }

    /**
     * A true excludeInactiveUsers adds only the EXCLUDE_INACTIVE entry; false sends no user filter
     * at all.
     */
    public Future<List<Object>> search(String searchText, boolean excludeInactiveUsers, Room$RoomType... filterRoomTypes) {
        return getApi().search(getSearchQuery(searchText, excludeInactiveUsers, filterRoomTypes))
                .subscribeOn(Schedulers.io())
                .map(searchResult -> searchResult.getData().getItems())
                .toBlocking()
                .toFuture();
    }

    /**
     * userFilter must be non-null because getSearchQuery calls isEmpty on it; an empty map sends
     * no user filter.
     */
    public Future<List<Object>> search(String searchText, Map<DirectoryUserFilter, Boolean> userFilter, Room$RoomType... filterRoomTypes) {
        return getApi().search(getSearchQuery(searchText, userFilter, filterRoomTypes))
                .subscribeOn(Schedulers.io())
                .map(searchResult -> searchResult.getData().getItems())
                .toBlocking()
                .toFuture();
    }

    /**
     * Builds one PresenceBulk selection for all ids, using the config's cloud id as organization
     * id, and wraps it in an unnamed outer entity, the same wrapping the other queries use before
     * getQuery. PresenceBulkResult turns null entries into Presence.UNKNOWN.
     */
    public Future<List<Presence>> bulkPresence(List<String> profileIds) {
        PresenceBulkRequest presenceRequest = new PresenceBulkRequest(profileIds, getCloudConfig().getCloudId(), getProductId());
        //noinspection ConstantConditions
        Entity entity = new Entity(Empty.EMPTY);
        entity.addField(presenceRequest);
        return getApi().bulkPresence(entity.getQuery())
                .subscribeOn(Schedulers.io())
                .map(bulkPresenceResultResponse -> bulkPresenceResultResponse.getData().getPresence())
                .toBlocking()
                .toFuture();
    }

    public String getSearchQuery(String searchText, boolean excludeInactiveUsers, Room$RoomType... filterRoomTypes) {
        Map<DirectoryUserFilter, Boolean> userFilter = new HashMap<>();
        // A false flag leaves the map empty, so no users filter is written.
        if (excludeInactiveUsers) {
            userFilter.put(DirectoryUserFilter.EXCLUDE_INACTIVE, Boolean.TRUE);
        }

        return getSearchQuery(searchText, userFilter, filterRoomTypes);
    }

    public String getSearchQuery(String searchText, Map<DirectoryUserFilter, Boolean> userFilter, Room$RoomType... filterRoomTypes) {
        // Arguments are added in this order: userId, cloudId, query, then filter when present.
        List<GraphQlExpression> searchArgs = new ArrayList<>();
        searchArgs.add(new NameValue("userId", userId));
        searchArgs.add(new NameValue("cloudId", getCloudConfig().getCloudId()));
        searchArgs.add(new NameValue("query", searchText));
        // hasFilters keeps the filter argument out entirely when neither room types nor user flags
        // are given, instead of sending an empty filter object.
        boolean hasFilters = false;
        //noinspection ConstantConditions - it might be that someone set null as filter
        Entity filterArgs = new Entity(Empty.EMPTY);
        // The null check covers a caller passing null explicitly as the varargs array. For
        // example, one room type plus EXCLUDE_BOTS=false gives a filter holding rooms with a type
        // array, then users with excludeBots false.
        if (filterRoomTypes != null && filterRoomTypes.length > 0) {
            filterArgs.addField(createRoomFilter(filterRoomTypes));
            hasFilters = true;
        }
        if (!userFilter.isEmpty()) {
            filterArgs.addField(createUsersFilter(userFilter));
            hasFilters = true;
        }
        if (hasFilters) {
            searchArgs.add(new NameValue("filter", filterArgs));
        }
        Entity searchFunction = new Entity(new Function("Search", searchArgs));
        // Each search item requests these scalar fields plus a nested meta list of key and value
        // pairs.
        searchFunction.addField("id", "type", "title", "cloud_id");
        Entity metaEntity = new Entity("meta", Empty.EMPTY);
        metaEntity.addField("key");
        metaEntity.addField("value");
        searchFunction.addField(metaEntity);

        //noinspection ConstantConditions
        Entity result = new Entity(Empty.EMPTY);
        result.addField(searchFunction);
        return result.getQuery();
    }

    /**
     * The general search sends room types nested under rooms, whereas getRoomSearchRequest puts
     * the type array directly into its filter.
     */
    private static NameValue createRoomFilter(Room$RoomType... filterRoomTypes) {
        //noinspection ConstantConditions
        Entity roomEntity = new Entity(Empty.EMPTY);
        roomEntity.addField(createFilterType(filterRoomTypes));
        return new NameValue("rooms", roomEntity);
    }

    @SuppressWarnings("unused")
    private static NameValue createInactiveUsersFilter() {
        //noinspection ConstantConditions
        Entity roomEntity = new Entity(Empty.EMPTY);
        roomEntity.addField(new NameValue("excludeInactive", new PlainValue(true)));
        return new NameValue("users", roomEntity);
    }

    /**
     * Converts each room type to its string value in the given order, keeping duplicates; callers
     * only reach here with at least one type.
     */
    private static NameValue createFilterType(Room$RoomType... filterRoomTypes) {
        ArrayValue roomTypeArray = new ArrayValue();
        for (int i = 0; i < filterRoomTypes.length; i++) {
            roomTypeArray.add(new StringValue(filterRoomTypes[i].getValue()));
        }

        return new NameValue("type", roomTypeArray);
    }

    /**
     * Every map value must be non-null, since each Boolean is unboxed into a literal true or
     * false.
     */
    private static NameValue createUsersFilter(Map<DirectoryUserFilter, Boolean> userValues) {
        //noinspection ConstantConditions
        Entity usersEntity = new Entity(Empty.EMPTY);

        final Set<Map.Entry<DirectoryUserFilter, Boolean>> entries = userValues.entrySet();
        List<Map.Entry<DirectoryUserFilter, Boolean>> list = new ArrayList<>(entries);
        // Sorting by the filter's string value makes the output independent of HashMap iteration
        // order, so equal filters always give the same query string; EXCLUDE_INACTIVE with
        // EXCLUDE_BOTS renders excludeBots before excludeInactive.
        Collections.sort(list, (o1, o2) -> o1.getKey().getValue().compareTo(o2.getKey().getValue()));

        for (Map.Entry<DirectoryUserFilter, Boolean> entry : list) {
            usersEntity.addField(new NameValue(entry.getKey().getValue(), new PlainValue(entry.getValue().booleanValue())));
        }
        return new NameValue("users", usersEntity);
    }

    private String getRoomSearchRequest(String searchText, String cursorId, int pageSize, Room$RoomType[] filterRoomTypes) {
        List<GraphQlExpression> searchArgs = new ArrayList<>();
        searchArgs.add(new NameValue("userId", new StringValue(userId)));
        searchArgs.add(new NameValue("cloudId", new StringValue(getCloudConfig().getCloudId())));
        searchArgs.add(new NameValue("query", new StringValue(searchText)));
        // A null cursor is sent as an empty string so the cursor argument is always present.
        searchArgs.add(new NameValue("cursor", new StringValue(cursorId == null ? "" : cursorId)));

        // The page size goes in as an unquoted literal, unlike the string arguments above.
        searchArgs.add(new NameValue("size", new PlainValue(pageSize)));
        if (filterRoomTypes != null && filterRoomTypes.length > 0) {
            //noinspection ConstantConditions
            Entity roomEntity = new Entity(Empty.EMPTY);
            roomEntity.addField(createFilterType(filterRoomTypes));
            searchArgs.add(new NameValue("filter", roomEntity));
        }
        // The reply selects cursor and size at the top level and the room fields under result.
        Entity searchFunction = new Entity(new Function("RoomSearch", searchArgs));
        searchFunction.addField("cursor");
        searchFunction.addField("size");

        Entity result = new Entity(new PlainValue("result"));
        result.addField("conversationId", "name", "privacy", "topic", "type", "modified", "avatarUrl", "creatorId", "isArchived");
        // The created timestamp is requested through a format argument rather than as a plain
        // field.
        result.addField(new Function("created", new NameValue("format", new StringValue("DD/MM/YYYY hh:mm:ss"))));
        searchFunction.addField(result);

        //noinspection ConstantConditions
        Entity filterEntity = new Entity(Empty.EMPTY);
        filterEntity.addField(searchFunction);
        return filterEntity.getQuery();
    }
}
