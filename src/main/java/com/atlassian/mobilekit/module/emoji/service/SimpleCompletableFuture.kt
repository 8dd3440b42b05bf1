/*
 * A one-shot future: whichever of complete, completeExceptionally or cancel comes first settles
 * it, and later calls return false and change nothing. Settling runs under the object's lock and
 * counts a single latch down, which wakes blocked get callers and makes isDone true. The
 * companion's call adapter factory creates one such future per Retrofit call, enqueues the call
 * and completes the future from the callback. Cancelling the future cancels the call.
 */
package com.atlassian.mobilekit.module.emoji.service

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * A Future completed once from outside, with a value or an error. As a Retrofit return type
 * ([callAdapterFactory]) it is completed with the body of a successful response, or with the
 * failure (an HttpException-like IllegalStateException naming the HTTP code otherwise).
 */
class SimpleCompletableFuture<T> : Future<T> {
    /**
     * Count 1 until the future is settled, then 0; it is the only done flag, read by finish,
     * isDone and both get methods.
     */
    private val latch = CountDownLatch(1)
    /**
     * Read without the lock by isCancelled and result, hence volatile.
     */
    @Volatile private var value: T? = null
    @Volatile private var error: Throwable? = null
    @Volatile private var cancelled = false
    /**
     * Set by the call adapter before the call is enqueued; invoked only by a cancel that actually
     * settles the future.
     */
    private var onCancel: (() -> Unit)? = null

    fun complete(value: T): Boolean = finish { this.value = value }

    fun completeExceptionally(error: Throwable): Boolean = finish { this.error = error }

    @Synchronized
    private fun finish(action: () -> Unit): Boolean {
        // A second completion is refused here, so the first value, error or cancellation stays;
        // the field is written before countDown so a woken get sees it.
        if (latch.count == 0L) return false
        action()
        latch.countDown()
        return true
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val done = finish { cancelled = true }
        // Runs after finish has released the lock, and only for the cancel that won, so the
        // underlying call is cancelled at most once.
        if (done) onCancel?.invoke()
        return done
    }

    override fun isCancelled(): Boolean = cancelled

    override fun isDone(): Boolean = latch.count == 0L

    override fun get(): T {
        latch.await()
        return result()
    }

    override fun get(timeout: Long, unit: TimeUnit): T {
        if (!latch.await(timeout, unit)) throw TimeoutException()
        return result()
    }

    @Suppress("UNCHECKED_CAST")
    private fun result(): T {
        // Only one of the three outcomes is ever set, because only the first settling call runs
        // its action; the value may be null when the response had no body.
        if (cancelled) throw CancellationException()
        error?.let { throw ExecutionException(it) }
        return value as T
    }

    companion object {
        /**
         * Lets a Retrofit service return SimpleCompletableFuture<T>: the call is enqueued at once.
         */
        @JvmStatic
        fun callAdapterFactory(): CallAdapter.Factory = object : CallAdapter.Factory() {
            override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
                // Returning null tells Retrofit this factory does not handle the return type, so
                // other adapters are tried.
                if (getRawType(returnType) != SimpleCompletableFuture::class.java) return null
                // For a declared SimpleCompletableFuture<Foo> this yields Foo, the type the
                // converter is asked to parse.
                val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
                return object : CallAdapter<Any, SimpleCompletableFuture<Any?>> {
                    override fun responseType(): Type = bodyType

                    override fun adapt(call: Call<Any>): SimpleCompletableFuture<Any?> {
                        val future = SimpleCompletableFuture<Any?>()
                        future.onCancel = { call.cancel() }
                        call.enqueue(object : Callback<Any> {
                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                // Success here means a 2xx code; a 404, for example, completes the
                                // future with IllegalStateException("HTTP 404"), which get
                                // rethrows wrapped in ExecutionException.
                                if (response.isSuccessful) {
                                    future.complete(response.body())
                                } else {
                                    future.completeExceptionally(IllegalStateException("HTTP ${response.code()}"))
                                }
                            }

                            override fun onFailure(call: Call<Any>, t: Throwable) {
                                future.completeExceptionally(t)
                            }
                        })
                        return future
                    }
                }
            }
        }
    }
}
