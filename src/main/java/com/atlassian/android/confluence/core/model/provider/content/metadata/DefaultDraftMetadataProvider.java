/*
 * Fetches the metadata needed to create a draft at one of three locations (global, under a parent
 * page, or in a space), preferring the REST client and falling back to the local repository. Each
 * getter builds a network chain that writes every response into the draft-metadata repository and
 * its ancestors into the tree-page store before mapping it to the model. It also builds a database
 * chain that maps a cached row. The two are combined the same way in each getter: a network error
 * is logged and replaced by the database chain, an empty result subscribes to the network chain
 * again, and the outcome is narrowed to one value.
 */
package com.atlassian.android.confluence.core.model.provider.content.metadata;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.db.repository.DraftMetadataRepository;
import com.atlassian.android.confluence.db.repository.TreePageRepository;
import com.atlassian.android.confluence.db.room.content.tree.DbTreePage;
import com.atlassian.android.confluence.db.room.draft.metadata.DbDraftMetadata;
import com.atlassian.mobile.confluence.rest.content.location.RestDraftMetadataClient;
import com.atlassian.mobile.confluence.rest.model.content.RestCreateMetadata;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefaultDraftMetadataProvider implements DraftMetadataProvider {

    private final RestDraftMetadataClient restClient;
    private final DraftMetadataRepository dbClient;
    private final TreePageRepository treePageStore;

    private static final String TAG = DefaultDraftMetadataProvider.class.getSimpleName();

    /**
     * Only logs the failure; the recovery itself is done by onErrorResumeNext in each getter, so
     * this action has to sit before that operator to see network errors.
     */
    private static final Action1<Throwable> NETWORK_ERROR =
            e -> Sawyer.unsafe.e(TAG, e, "Receiving error, switching to Disk to check if there is a fallback");

    public DefaultDraftMetadataProvider(RestDraftMetadataClient restClient,
                                        DraftMetadataRepository dbClient,
                                        TreePageRepository treePageStore) {
        StateUtils.checkNotNull(restClient, "DefaultDraftMetadataProvider() restClient is NULL");
        StateUtils.checkNotNull(dbClient, "DefaultDraftMetadataProvider() dbClient is NULL");
        StateUtils.checkNotNull(treePageStore, "DefaultDraftMetadataProvider() treePageStore is NULL");

        this.restClient = restClient;
        this.dbClient = dbClient;
        this.treePageStore = treePageStore;
    }

    @Override
    public Single<DraftMetadata> getDraftMetadata() {
        // dbClient.getUser() is evaluated here, when the chain is assembled, not when a response
        // arrives, so the stored row carries the user current at call time.
        Observable<DraftMetadata> network = restClient.getMetadataForGlobalLocation()
                .doOnNext(storeNetwork(DraftMetadata.ContentLocationContext.GLOBAL, dbClient.getUser()))
                .map(mapNetwork(DraftMetadata.ContentLocationContext.GLOBAL));

        Observable<DraftMetadata> database = dbClient.getGlobalLocation()
                .map(mapDatabase());

        // Order matters: doOnError sits before onErrorResumeNext so only network errors are
        // logged; switchIfEmpty applies to whichever source ran, so an empty database result also
        // triggers a fresh network subscription; toSingle then fails if no item or more than one
        // arrives.
        return network
                .doOnError(NETWORK_ERROR)
                .onErrorResumeNext(database).switchIfEmpty(network)
                .toSingle();
    }


    @Override
    public Single<DraftMetadata> getDraftMetadataForPage(Long parentPageId) {
        // Same flow as getDraftMetadata, but both REST and cache lookups are keyed by the parent
        // page id and the stored row is tagged PAGE.
        Observable<DraftMetadata> network = restClient.getMetadataForPage(parentPageId)
                .doOnNext(storeNetwork(DraftMetadata.ContentLocationContext.PAGE, dbClient.getUser()))
                .map(mapNetwork(DraftMetadata.ContentLocationContext.PAGE));

        Observable<DraftMetadata> database = dbClient.getPageLocation(parentPageId)
                .map(mapDatabase());

        return network
                .doOnError(NETWORK_ERROR)
                .onErrorResumeNext(database).switchIfEmpty(network)
                .toSingle();

    }

    @Override
    public Single<DraftMetadata> getDraftMetadataForSpace(String spaceKey) {
        Observable<DraftMetadata> network = restClient.getMetadataForSpace(spaceKey)
                .doOnNext(storeNetwork(DraftMetadata.ContentLocationContext.SPACE, dbClient.getUser()))
                .map(mapNetwork(DraftMetadata.ContentLocationContext.SPACE));

        Observable<DraftMetadata> database = dbClient.getSpaceLocation(spaceKey)
                .map(mapDatabase());

        return network
                .doOnError(NETWORK_ERROR)
                .onErrorResumeNext(database).switchIfEmpty(network)
                .toSingle();

    }

    /**
     * Runs as a doOnNext side effect before mapNetwork, so both writes finish before the model is
     * emitted, and an exception from either becomes a network-chain error that the getter answers
     * with the cached row.
     */
    private Action1<RestCreateMetadata> storeNetwork(final DraftMetadata.ContentLocationContext context, final String user) {
        return restCreateMetadata -> {
            DbDraftMetadata dbDraftMetadata = DraftMetadata.restToDb(restCreateMetadata, context, null, user);
            dbClient.writeDraftMetadata(dbDraftMetadata);

            writeTreeData(restCreateMetadata.getLocation().getAncestors());
        };
    }

    private Func1<RestCreateMetadata, DraftMetadata> mapNetwork(final DraftMetadata.ContentLocationContext context) {
        return restCreateMetadata -> DraftMetadata.fromRest(restCreateMetadata, context);
    }

    private Func1<DbDraftMetadata, DraftMetadata> mapDatabase() {
        return dbDraftMetadata -> DraftMetadata.fromDb(dbDraftMetadata);
    }

    /**
     * Converts the response's ancestor list into tree-page rows for the tree store's current user
     * and adds them all in one call.
     */
    private void writeTreeData(List<RestAncestor> restAncestors) {
        DbTreePage[] dbTreePages = TreePage.restToDb(restAncestors, treePageStore.getUserId());
        treePageStore.addPages(dbTreePages);
    }

}
