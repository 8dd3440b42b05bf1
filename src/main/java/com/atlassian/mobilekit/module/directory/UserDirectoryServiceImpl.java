/*
 * Turns a user id into a Profile in three steps: it builds one GraphQL query text, sends it
 * through a Retrofit-built DirectoryApi, and maps the response. The constructor wires Retrofit
 * once, with the site's directory base URL, its OkHttp client, Gson for bodies and RxJava call
 * adapters. getUser then builds the text with getUserQuery, runs the call on the io scheduler and
 * hands it back as a blocking Future. The protected getters let subclasses reuse the same API,
 * configuration and product id.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.fabric.common.CloudConfig;
import com.atlassian.mobilekit.module.directory.gql.Empty;
import com.atlassian.mobilekit.module.directory.gql.Entity;
import com.atlassian.mobilekit.module.directory.model.Profile;

import java.util.concurrent.Future;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * {@link UserDirectoryService} over the site's directory GraphQL service ("gateway/api/directory/
 * graphql"), with the site's HTTP client. Presence is asked for the product when one is given.
 */
public class UserDirectoryServiceImpl implements UserDirectoryService {
    private static final String SERVICE = "gateway/api/directory";

    private final CloudConfig cloudConfig;
    private final String productId;
    private final DirectoryApi api;

    public UserDirectoryServiceImpl(CloudConfig cloudConfig, String productId) {
        this.cloudConfig = cloudConfig;
        this.productId = productId;
        this.api = new Retrofit.Builder()
                .baseUrl(cloudConfig.getBaseUrl().createServiceBaseUrl(SERVICE, true))
                .client(cloudConfig.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DirectoryApi.class);
    }

    protected DirectoryApi getApi() {
        return api;
    }

    protected CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    protected String getProductId() {
        return productId;
    }

    /**
     * Runs on the io scheduler; get() blocks until the answer is in.
     */
    @Override
    public Future<Profile> getUser(String userId) {
        // A response whose data is null maps to a null profile rather than an error. A failed
        // request reaches the caller as an ExecutionException from get().
        return api.queryUser(getUserQuery(userId))
                .subscribeOn(Schedulers.io())
                .map(response -> response.getData() == null ? null : response.getData().toProfile())
                .toBlocking()
                .toFuture();
    }

    /**
     * One query for the user's fields and their presence.
     */
    public String getUserQuery(String userId) {
        // The profile request and the presence request are both keyed by the same user id and the
        // site's cloud id, so one round trip answers both.
        ProfileRequest profileRequest = new ProfileRequest(userId, cloudConfig.getCloudId());
        profileRequest.addField(ProfileData.USER_FIELDS);
        Entity query = new Entity(Empty.EMPTY);
        query.addField(profileRequest);
        query.addField(new PresenceRequest(userId, cloudConfig.getCloudId(), productId));
        return query.getQuery();
    }
}
