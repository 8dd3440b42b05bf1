/*
 * Asks the authenticator for read credentials for one file. It then resolves a path against the
 * returned base url and appends the collection and the credential query parameters. original is
 * build applied to the file's binary path.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch

import android.net.Uri
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaApiUrl
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator

/**
 * Makes media API urls that carry their credentials as query parameters ("token", "client"), for
 * readers that cannot add headers: the player and the system download manager.
 */
class AuthenticatedUriBuilder(private val mediaAuthenticator: MediaAuthenticator) {

    /**
     * The url of [path] (relative to the API root, e.g. an artifact's url) for [fileLocator].
     */
    suspend fun build(fileLocator: FileLocator, path: String): Uri {
        // A null collection name means the file is requested without a collection, both in the
        // auth context and in the url.
        val collection = fileLocator.collectionName?.toString()
        val authentication = mediaAuthenticator.authenticate(
            MediaAuthContext(MediaAuthContext.Type.READ, fileLocator.id.value, collection?.let { MediaCollection(it) })
        )
        // setQueryParameter replaces any parameter of the same name already in the path, so each
        // name appears once.
        val url = MediaApiUrl.resolve(authentication.baseUrl, path).newBuilder()
        collection?.let { url.setQueryParameter("collection", it) }
        authentication.auth.queryParameters.forEach { (name, value) -> url.setQueryParameter(name, value) }
        // authenticate runs on every build, and the result is turned into an Android Uri for
        // consumers that take one.
        return Uri.parse(url.build().toString())
    }

    /**
     * The url of the file as uploaded.
     */
    suspend fun original(fileLocator: FileLocator): Uri = build(fileLocator, "/file/${fileLocator.id.value}/binary")
}
