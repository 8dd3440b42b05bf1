/*
 * Builds Glide image loads from settings fixed at construction: what to load, a placeholder, a
 * transformation, cache rules, GIF animation and an optional cache signature. Both into and
 * asBitmap resolve a Context and a RequestManager from the Environment. They then start a load
 * matching the model's type and apply the RequestOptions from prepareRequestOptions. into loads
 * into an ImageView asynchronously with a cross-fade and reports to an optional callback. asBitmap
 * blocks until a Bitmap or an error comes back.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.atlassian.mobilekit.androidextensions.safelyGetDrawable
import com.atlassian.mobilekit.glideextensions.ImageSize
import com.atlassian.mobilekit.glideextensions.addOrReplaceSize
import com.atlassian.mobilekit.glideextensions.svg.SvgSoftwareLayerSetter
import com.atlassian.mobilekit.model.Result
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.signature.ObjectKey
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class ImageLoaderRequestImpl internal constructor(
    private val environment: Environment,
    private val model: ImageModel,
    private val placeholder: Placeholder,
    private val transformation: Transformation,
    private val cacheStrategy: CacheStrategy,
    private val animateGif: Boolean,
    private val signature: ImageSignature?
) : ImageLoaderRequest {

    /**
     * CheckResult is suppressed because Glide's builder methods change the builder itself, so the
     * values they return can be ignored.
     */
    @SuppressLint("CheckResult")
    override fun into(imageView: ImageView, listener: ((Result<Drawable?>) -> Unit)?) {
        val context = environment.toContext()
        val requestManager = environment.toRequestManager()
        val requestBuilder = when (model) {
            is ImageModel.URL -> requestManager.load(model.toGlideURL())
            is ImageModel.URI -> requestManager.load(model.uri)
            is ImageModel.Resource -> requestManager.load(model.resource)
            is ImageModel.File -> requestManager.load(model.file)
        }
        val requestOptions = prepareRequestOptions(
            placeholder = placeholder,
            context = context,
            transformation = transformation
        )
        // Glide's listener() replaces any listeners already on the builder, so it must come before
        // addListener below or the SVG layer setter would be dropped.
        listener?.let { requestBuilder.listener(it.requestListener()) }

        // With cross-fade enabled, the placeholder fades out while the loaded image fades in,
        // instead of the image drawing over it.
        val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        requestBuilder.apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade(factory))
            .addListener(SvgSoftwareLayerSetter())
            .into(imageView)
    }

    /**
     * Only this path passes dimensions to toGlideURL, so a URL model gets a size in its URL only
     * here. get() blocks the calling thread until Glide finishes, so this must run off the main
     * thread.
     */
    override fun asBitmap(width: Int?, height: Int?): Result<Bitmap> {
        val context = environment.toContext()
        val requestManager = environment.toRequestManager()
        val glideRequest = when (model) {
            is ImageModel.URL -> requestManager.asBitmap().load(model.toGlideURL(width, height))
            is ImageModel.URI -> requestManager.asBitmap().load(model.uri)
            is ImageModel.Resource -> requestManager.asBitmap().load(model.resource)
            is ImageModel.File -> requestManager.asBitmap().load(model.file)
        }
        val requestOptions = prepareRequestOptions(
            placeholder = placeholder,
            context = context,
            transformation = transformation
        )
        // Only these three exceptions from Future.get become Result.Error; any other exception
        // still propagates to the caller.
        return try {
            // A missing dimension means the original size
            val bitmap = glideRequest.apply(requestOptions)
                .submit(width ?: Int.MIN_VALUE, height ?: Int.MIN_VALUE)
                .get()
            Result.Success(bitmap)
        } catch (e: CancellationException) {
            Result.Error(e)
        } catch (e: ExecutionException) {
            Result.Error(e)
        } catch (e: InterruptedException) {
            Result.Error(e)
        }
    }

    /**
     * Each call starts a fresh RequestOptions and changes it in place, so requests never share
     * options.
     */
    @SuppressLint("CheckResult")
    private fun prepareRequestOptions(
        placeholder: Placeholder,
        context: Context,
        transformation: Transformation
    ): RequestOptions {
        val requestOptions = RequestOptions()
        // When animateGif is false, animated GIFs are not played.
        if (!animateGif) requestOptions.dontAnimate()
        // The signature becomes part of Glide's cache key, so changing the key makes the same
        // model miss the cache and load again.
        signature?.let {
            requestOptions.signature(ObjectKey(it.key))
        }
        // One drawable serves as the placeholder while loading, the fallback for a null model (an
        // empty URL, see toGlideURL) and the error image after a failure. Placeholder.None sets
        // none of them.
        when (placeholder) {
            is Placeholder.FromDrawable -> requestOptions.placeholder(placeholder.drawable)
                .fallback(placeholder.drawable)
                .error(placeholder.drawable)
            is Placeholder.FromResource -> {
                val drawable = context.safelyGetDrawable(placeholder.resource)
                requestOptions.placeholder(drawable)
                    .fallback(drawable)
                    .error(drawable)
            }
            else -> {
            }
        }

        // Each DiskStrategy maps one-to-one onto Glide's DiskCacheStrategy.
        when (cacheStrategy.diskStrategy) {
            DiskStrategy.None -> requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
            DiskStrategy.All -> requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
            DiskStrategy.Data -> requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
            DiskStrategy.Resource -> requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            DiskStrategy.Auto -> requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }
        requestOptions.skipMemoryCache(cacheStrategy.skipMemory)

        // At most one transformation is applied. Glide's RoundedCorners takes its radius in
        // pixels, so 16 means 16 px.
        when (transformation) {
            is Transformation.RoundedCorners -> requestOptions.transform(
                RoundedCorners(
                    transformation.cornerRadius
                )
            )
            is Transformation.Circular -> requestOptions.transform(CircleCrop())
            else -> {
            }
        }

        return requestOptions
    }

    private fun Environment.toRequestManager(): RequestManager {
        return when (this) {
            is Environment.AndroidContext -> Glide.with(value)
            is Environment.AndroidFragment -> Glide.with(value!!)
            is Environment.AndroidView -> Glide.with(value)
        }
    }

    /**
     * This Context only resolves resource placeholders; for AndroidContext the application context
     * is used instead of the one passed in.
     */
    private fun Environment.toContext(): Context {
        return when (this) {
            is Environment.AndroidContext -> value.applicationContext
            is Environment.AndroidFragment -> value!!.requireContext()
            is Environment.AndroidView -> value.context
        }
    }

    /**
     * An empty url returns null, which Glide treats as a null model and answers with the fallback
     * drawable. A size is added only when both width and height are given; with just one, the URL
     * stays as it is.
     */
    private fun ImageModel.URL.toGlideURL(width: Int? = null, height: Int? = null): GlideUrl? {
        if (url.isEmpty()) return null
        return if (width != null && height != null) {
            if (headers != null) {
                var urlWithDimensions = Uri.parse(url).addOrReplaceSize(
                    width = width,
                    height = height
                )
                GlideUrl(urlWithDimensions, toGlideHeaders(headers))
            } else {
                var urlWithDimensions = Uri.parse(url).addOrReplaceSize(
                    width = width,
                    height = height
                )
                GlideUrl(urlWithDimensions)
            }
        } else {
            if (headers != null) {
                GlideUrl(url, toGlideHeaders(headers))
            } else {
                GlideUrl(url)
            }
        }
    }

    /**
     * The provider is read on every getHeaders call, not once here, so each call returns a new
     * copy of its current headers.
     */
    private fun toGlideHeaders(provider: HeadersProvider): Headers {
        return object : Headers {
            override fun getHeaders(): Map<String, String> = provider.headers.toMutableMap()
        }
    }

    /**
     * The larger side picks the size, so 120 by 80 calls ImageSize.fromSizeInt(120). The
     * glideextensions overload then writes that size into the URL.
     */
    private fun Uri.addOrReplaceSize(width: Int, height: Int): String {
        val size = ImageSize.fromSizeInt(width.coerceAtLeast(height))
        return addOrReplaceSize(size)
    }

    /**
     * Both callbacks return false, so Glide still shows the image or the error drawable in the
     * ImageView after the caller is told.
     */
    private fun ((Result<Drawable>) -> Unit).requestListener() =
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // When Glide's exception has a cause, that cause is reported. A null exception, or
                // one without a cause, becomes a RuntimeException naming the model.
                val errorMessage =
                    e?.cause ?: RuntimeException("An unknown error has occurred in attempting to load $model into the ImageView")
                invoke(Result.Error(errorMessage))
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (resource != null) {
                    invoke(Result.Success(resource))
                } else {
                    // The resource provided by Glide can be null
                    invoke(Result.Error(IllegalStateException("Glide returned a null resource")))
                }
                return false
            }
        }

    /**
     * Each factory wraps its first argument in the matching Environment and passes the other
     * arguments through unchanged.
     */
    companion object {
        fun create(
            context: Context,
            model: ImageModel,
            placeholder: Placeholder,
            transformation: Transformation,
            cacheStrategy: CacheStrategy,
            animateGif: Boolean,
            signature: ImageSignature?
        ): ImageLoaderRequest = ImageLoaderRequestImpl(Environment.AndroidContext(context), model, placeholder, transformation, cacheStrategy, animateGif, signature)

        fun create(
            view: View,
            model: ImageModel,
            placeholder: Placeholder,
            transformation: Transformation,
            cacheStrategy: CacheStrategy,
            animateGif: Boolean,
            signature: ImageSignature?
        ): ImageLoaderRequest = ImageLoaderRequestImpl(Environment.AndroidView(view), model, placeholder, transformation, cacheStrategy, animateGif, signature)
    }
}
