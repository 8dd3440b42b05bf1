/*
 * Looks up one emoji on the site's emoji service and narrows the service's response future to the
 * first emoji in it. The secondary constructor builds the Retrofit service from the cloud
 * configuration's base URL and HTTP client. Each fetch starts the request at once and returns a
 * thin wrapper around the future that the service call gave back.
 */
package com.atlassian.mobilekit.module.emoji.service

import com.atlassian.mobilekit.fabric.common.CloudConfig
import com.atlassian.mobilekit.module.emoji.Emoji
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * [EmojiRepository] over the site's emoji service ([EmojiService], under "gateway/api/emoji/"):
 * the first emoji of the response to "{cloudId}/{idOrShortName}".
 */
class ServiceEmojiRepository(
    private val service: EmojiService,
    private val cloudId: String
) : EmojiRepository {

    /**
     * Both factories are needed: Gson parses the body, and the call adapter lets service methods
     * declared to return SimpleCompletableFuture be enqueued at once.
     */
    constructor(cloudConfig: CloudConfig) : this(
        Retrofit.Builder()
            .baseUrl(cloudConfig.baseUrl.createServiceBaseUrl(SERVICE))
            .client(cloudConfig.okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SimpleCompletableFuture.callAdapterFactory())
            .build()
            .create(EmojiService::class.java),
        cloudConfig.cloudId
    )

    override fun fetchEmojiByIdOrShortName(idOrShortName: String): Future<Emoji?> {
        val response = service.fetchByIdOrShortname(cloudId, idOrShortName)
        return object : Future<Emoji?> {
            override fun cancel(mayInterruptIfRunning: Boolean) = response.cancel(mayInterruptIfRunning)
            override fun isCancelled() = response.isCancelled
            override fun isDone() = response.isDone
            // A null body or an empty emoji list gives null rather than an exception; request
            // failures still surface as the ExecutionException thrown by the wrapped future.
            override fun get(): Emoji? = response.get()?.emojis?.firstOrNull()
            override fun get(timeout: Long, unit: TimeUnit): Emoji? = response.get(timeout, unit)?.emojis?.firstOrNull()
        }
    }

    private companion object {
        const val SERVICE = "gateway/api/emoji"
    }
}
