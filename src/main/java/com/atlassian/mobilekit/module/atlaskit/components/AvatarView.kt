/*
 * Shows one avatar image with a presence indicator and a status indicator, plus the query helper
 * that tags image URLs with a size. Each public setter first picks an appearance, circle for users
 * and rounded corners for containers. It then loads a URL or resource through the image loader
 * with the matching transformation. The view measures itself at a fixed size from AvatarSize plus
 * padding and border, and onLayout places the indicators by appearance. URL, placeholder and size
 * are kept so that a later size change can reload the image at the new pixel size.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.atlassian.mobilekit.androidextensions.obtainStyledAttributes
import com.atlassian.mobilekit.datakit.imageloader.ImageModel
import com.atlassian.mobilekit.datakit.imageloader.Placeholder
import com.atlassian.mobilekit.datakit.imageloader.Transformation
import com.atlassian.mobilekit.datakit.imageloader.load
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.model.Result
import com.atlassian.mobilekit.module.atlaskit.R

val AVATAR_LOG_TAG = "AtlasKit-Avatar"

private val DEFAULT_AVATAR_RESOURCE = R.drawable.ic_default_avatar
private val DEFAULT_CONTAINER_RESOURCE = R.drawable.ic_default_container

/**
 * Replaces the value of [key] in the query, or appends it if absent. Empty and non-hierarchical uris are returned unchanged.
 */
fun Uri.replaceOrAppendQueryParameter(key: String, value: String): Uri {
    if (this == Uri.EMPTY || !isHierarchical) return this
    return if (queryParameterNames.contains(key)) {
        // The new query is rebuilt from the original uri's names, so other parameters keep their
        // order and all repeated values, while every copy of key collapses into one with the new
        // value; for "p?s=10&x=1&s=20" with s=48 the result is "p?s=48&x=1".
        val newUriBuilder = buildUpon().clearQuery()
        for (name in queryParameterNames) {
            if (name == key) {
                newUriBuilder.appendQueryParameter(name, value)
                continue
            }
            for (paramValue in getQueryParameters(name)) {
                newUriBuilder.appendQueryParameter(name, paramValue)
            }
        }
        newUriBuilder.build()
    } else {
        // When key is absent it is added last, so "p?x=1" becomes "p?x=1&s=48".
        buildUpon().appendQueryParameter(key, value).build()
    }
}

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Oval fill that becomes the view background while the border width is non-zero; onMeasure
     * sizes it to the image plus twice the border, and the border color setters tint it.
     */
    private val borderBackground = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    /**
     * Pushes the size to both indicators on every set, but only a real change requests layout. If
     * a URL is loaded, that change also reloads it so the s parameter matches, reusing the stored
     * placeholder and current appearance but not the earlier listener.
     */
    var size: AvatarSize = AvatarSize.MEDIUM
        set(value) {
            presenceIndicator.size = value
            statusIndicator.size = value
            if (field != value) {
                field = value
                requestLayout()
                if (avatarUrl != Uri.EMPTY)
                    loadAvatar(avatarUrl, defaultAvatarResource)
            }
        }

    /**
     * Pixels added on every side; 0 drops the background so no ring shows, while any other value
     * shows the oval and grows the measured size by twice the width.
     */
    var avatarBorderWidth: Int = 0
        set(px) {
            field = px
            background = if (px == 0) null else borderBackground
            requestLayout()
        }

    /**
     * Last URL handed to loadAvatar; Uri.EMPTY before any load or after a resource is set, which
     * stops the size setter from reloading.
     */
    private var avatarUrl: Uri = Uri.EMPTY
    /**
     * Placeholder reused when a size change reloads the URL.
     */
    private var defaultAvatarResource = DEFAULT_AVATAR_RESOURCE

    private lateinit var avatarImageView: ImageView
    private lateinit var presenceIndicator: PresenceView
    private lateinit var statusIndicator: StatusView

    /**
     * Chooses the image transformation and the status indicator margins. Only a change of value
     * clears presence and status, so switching between user and container avatars drops them,
     * while repeating the same appearance keeps them.
     */
    private var appearance = AvatarAppearance.CIRCLE
        set(value) {
            if (field != value) { // Reset indicator on appearance change
                presenceIndicator.setPresence(Presence.NONE)
                statusIndicator.setStatus(Status.NONE)
            }
            field = value
        }

    init {
        // Inflating with this as root adds the layout's children to this view; the three lookups
        // must run before size is set below, since the size setter writes to both indicators.
        LayoutInflater.from(context).inflate(R.layout.ak_avatar, this)

        avatarImageView = findViewById(R.id.ak_avatar_image)
        presenceIndicator = findViewById(R.id.ak_avatar_presence)
        statusIndicator = findViewById(R.id.ak_avatar_status)

        obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes) {
            // An absent attribute reads as 0 and goes through AvatarSize.fromXmlAttr like any
            // other value.
            val ordinal = it.getInt(R.styleable.AvatarView_avatarSize, 0)
            size = AvatarSize.fromXmlAttr(ordinal)
            val image = it.getResourceId(R.styleable.AvatarView_image, 0)
            // 0 means no resource was given; a given image is set directly, with no transformation
            // and without touching avatarUrl.
            if (image != 0)
                avatarImageView.setImageResource(image)
            // Only the list's default color is used, applied through setBorderColor so the ring
            // and both indicators match.
            it.getColorStateList(R.styleable.AvatarView_borderColor)?.let { colors -> setBorderColor(colors.defaultColor) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent specs are ignored and the view always takes its avatar size. With dim 48, border
        // 2 and padding 4 on each side, the oval is 52 by 52 and the view measures 4 + 48 + 4 + 2
        // * 2 = 60 pixels wide.
        val dim = size.resolvedSize(context)
        borderBackground.setSize(dim + avatarBorderWidth * 2, dim + avatarBorderWidth * 2)

        val paramsSpec = MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY)
        avatarImageView.measure(paramsSpec, paramsSpec)
        // Indicators get UNSPECIFIED specs so they take their own preferred size whatever the
        // avatar size.
        presenceIndicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        statusIndicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        setMeasuredDimension(paddingStart + dim + paddingEnd + avatarBorderWidth * 2, paddingTop + dim + paddingBottom + avatarBorderWidth * 2)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        (statusIndicator.layoutParams as? MarginLayoutParams)?.apply {
            if (appearance == AvatarAppearance.ROUNDED_RECT) {
                topMargin = (size.indicatorBorderRadius(context)) * -1
                rightMargin = (size.indicatorBorderRadius(context)) * -1
            } else if (appearance == AvatarAppearance.CIRCLE) {
                topMargin = size.userIndicatorMargin(context)
                rightMargin = size.userIndicatorMargin(context)
            }
        }
        (presenceIndicator.layoutParams as? MarginLayoutParams)?.apply {
            bottomMargin = size.userIndicatorMargin(context)
            rightMargin = size.userIndicatorMargin(context)
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Loads a circular avatar that should be used for users.
     */
    @JvmOverloads
    fun setUserAvatar(avatarUrl: String?, defaultResource: Int = DEFAULT_AVATAR_RESOURCE, requestListener: ((Result<Drawable?>) -> Unit)? = null) {
        // Appearance is set before loading so the transformation matches and a switch from
        // container clears the indicators.
        appearance = AvatarAppearance.CIRCLE
        // A null URL becomes Uri.EMPTY, which the query helper returns unchanged and which keeps
        // later size changes from reloading.
        return loadAvatar(avatarUrl.toUri(), defaultResource, requestListener)
    }

    /**
     * Loads a rounded square avatar which should be used for containers.
     */
    @JvmOverloads
    fun setContainerAvatar(avatarUrl: String?, defaultResource: Int = DEFAULT_CONTAINER_RESOURCE, requestListener: ((Result<Drawable?>) -> Unit)? = null) {
        appearance = AvatarAppearance.ROUNDED_RECT
        return loadAvatar(avatarUrl.toUri(), defaultResource, requestListener)
    }

    /**
     * Loads a rounded square avatar which should be used for containers.
     */
    @JvmOverloads
    fun setContainerAvatarUrl(avatarUrl: String?, defaultResource: Int = DEFAULT_CONTAINER_RESOURCE) {
        // Same as setContainerAvatar without a result listener.
        appearance = AvatarAppearance.ROUNDED_RECT
        return loadAvatar(avatarUrl.toUri(), defaultResource)
    }

    private fun loadAvatar(avatarUrl: Uri, defaultResource: Int, imageLoaderListener: ((Result<Drawable?>) -> Unit)? = null) {
        // Both are stored first because urlWithSize, read for the log and the load, and later
        // reloads from the size setter depend on them.
        this.avatarUrl = avatarUrl
        this.defaultAvatarResource = defaultResource
        Sawyer.unsafe.d(AVATAR_LOG_TAG, "setting avatar image url to $urlWithSize")
        when (appearance) {
            // The placeholder resource shows while loading; the listener receives the loader's
            // Result.
            AvatarAppearance.CIRCLE -> avatarImageView.load(ImageModel.URL(urlWithSize.toString()), placeholder = Placeholder.FromResource(defaultResource), transformation = Transformation.Circular, listener = imageLoaderListener)
            AvatarAppearance.ROUNDED_RECT -> avatarImageView.load(ImageModel.URL(urlWithSize.toString()), placeholder = Placeholder.FromResource(defaultResource), transformation = Transformation.RoundedCorners(context.resolveDimen(6f)), listener = imageLoaderListener)
        }
    }

    fun setUserAvatarResource(imageResource: Int) {
        appearance = AvatarAppearance.CIRCLE
        return setAvatarResource(imageResource)
    }

    fun setContainerAvatarResource(imageResource: Int) {
        appearance = AvatarAppearance.ROUNDED_RECT
        return setAvatarResource(imageResource)
    }

    private fun setAvatarResource(imageResource: Int) {
        // Clearing the URL keeps a later size change from reloading an old URL; resource images
        // are loaded with no placeholder or listener.
        this.avatarUrl = Uri.EMPTY
        this.defaultAvatarResource = imageResource
        when (appearance) {
            AvatarAppearance.CIRCLE -> avatarImageView.load(ImageModel.Resource(imageResource), transformation = Transformation.Circular)
            AvatarAppearance.ROUNDED_RECT -> avatarImageView.load(ImageModel.Resource(imageResource), transformation = Transformation.RoundedCorners(context.resolveDimen(6f)))
        }
    }

    /**
     * Set the presence for the avatar view. Will need to set the appearance of the avatar to CIRCLE in order to set presence.
     */
    @JvmOverloads
    fun setPresence(presence: Presence, animateTransition: Boolean = false, resId: Int = R.drawable.ic_presence_invalid) {
        // Presence is shown only for circle appearance; any other request forces the indicator to
        // NONE.
        if (isUserAvatar()) {
            presenceIndicator.setPresence(presence, animateTransition, resId)
        } else {
            Sawyer.safe.d(AVATAR_LOG_TAG, "Attempting to set presence on a container avatar, ignoring - set appearance to ROUNDED_RECT first")
            presenceIndicator.setPresence(Presence.NONE)
        }
    }

    /**
     * May read NONE after an appearance change reset it.
     */
    fun getPresence() = presenceIndicator.presence

    /**
     * Set the status for the avatar view.
     */
    @JvmOverloads
    fun setStatus(status: Status, animateTransition: Boolean = false) {
        // Status is kept for both appearances; onLayout positions it by appearance.
        statusIndicator.setStatus(status, animateTransition)
    }

    fun getStatus() = statusIndicator.status

    fun setBorderColorRes(borderColor: Int) {
        // borderColor is a color resource id resolved with the current theme; the indicators
        // receive the id and resolve it themselves.
        borderBackground.setColor(resources.getColor(borderColor, context.theme))
        presenceIndicator.setBorderColorRes(borderColor)
        statusIndicator.setBorderColorRes(borderColor)
    }

    fun setBorderColor(borderColor: Int) {
        // borderColor is a color value, not a resource id.
        borderBackground.setColor(borderColor)
        presenceIndicator.setBorderColor(borderColor)
        statusIndicator.setBorderColor(borderColor)
    }

    private val urlWithSize get() = avatarUrl.replaceOrAppendQueryParameter("s", size.resolvedSize(context).toString())

    /**
     * Uri.parse does no validation, so any non-null string becomes a Uri.
     */
    private fun String?.toUri(): Uri = this?.let { Uri.parse(it) } ?: Uri.EMPTY

    private fun isUserAvatar() = appearance == AvatarAppearance.CIRCLE

    @Suppress("UndocumentedPublicClass", "UndocumentedPublicProperty")
    enum class AvatarAppearance {
        CIRCLE, ROUNDED_RECT
    }
}
