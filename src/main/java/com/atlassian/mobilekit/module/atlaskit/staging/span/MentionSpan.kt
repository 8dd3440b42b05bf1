/*
 * Provides a lozenge span for user mentions whose colours come from theme attributes. The
 * constructor turns the selfMention and hasAccess flags into one private MentionType, which is
 * passed to LozengeSpan as its LozengeConfig. Each colour getter resolves that type's attribute
 * through the context it is given. A separate click interface reports the mention's handle and
 * href.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.module.atlaskit.staging.R

/**
 * Extension of [LozengeSpan] for the marked-up user mentions.
 */
/**
 * @param[context] An Android context used for obtaining the current theme
 * @param[selfMention] Specify whether a mention is referencing the current user.
 * @param[hasAccess] Specify whether the mentioned user has access.
 */
abstract class MentionSpan @JvmOverloads constructor(context: Context, selfMention: Boolean, hasAccess: Boolean = true) : LozengeSpan(context, MentionType.valueOf(selfMention, hasAccess)) {

    /**
     * Defines a callback for mention click events
     */
    interface OnMentionClickListener {
        /**
         * Either handle or href may be null, so implementers must cope with a missing value.
         */
        fun onMentionClicked(widget: View, handle: String?, href: String?)
    }

    /**
     * An enum class to simplify colour scheme specification
     */
    private enum class MentionType(
        @AttrRes private val bgColorRes: Int,
        @AttrRes private val bgPressedColorRes: Int,
        @AttrRes private val textColorRes: Int,
        @AttrRes private val borderColorRes: Int
    ) : LozengeConfig {
        /**
         * Every entry uses the same attribute for background and pressed background, so pressing a
         * mention does not change its fill.
         */
        SELF(R.attr.mentionsUserBackground, R.attr.mentionsUserBackground, R.attr.mentionsUserText, android.R.color.transparent),
        /**
         * Only NO_ACCESS takes its border colour from a theme attribute.
         */
        NO_ACCESS(R.attr.mentionsNoAccessBackground, R.attr.mentionsNoAccessBackground, R.attr.mentionsNoAccessText, R.attr.mentionsNoAccessBorder),
        DEFAULT(R.attr.mentionsCoreBackground, R.attr.mentionsCoreBackground, R.attr.mentionsCoreText, android.R.color.transparent);

        @ColorInt
        override fun getBackgroundColor(context: Context): Int = getColorIfContextNotNull(context, bgColorRes)

        @ColorInt
        override fun getBackgroundPressedColor(context: Context): Int = getColorIfContextNotNull(context, bgPressedColorRes)

        @ColorInt
        override fun getTextColor(context: Context): Int = getColorIfContextNotNull(context, textColorRes)

        @ColorInt
        override fun getBorderColor(context: Context): Int = getColorIfContextNotNull(context, borderColorRes)

        @ColorInt
        private fun getColorIfContextNotNull(context: Context?, @AttrRes color: Int) = if (context == null) Color.TRANSPARENT else context.getColorFromAttributes(color)

        companion object {
            // A self-mention takes precedence over access. For example, valueOf(true, false) gives
            // SELF, valueOf(false, false) gives NO_ACCESS, and valueOf(false, true) gives DEFAULT.
            internal fun valueOf(selfMention: Boolean, hasAccess: Boolean): MentionType {
                return if (selfMention) {
                    MentionType.SELF
                } else {
                    if (hasAccess.not()) MentionType.NO_ACCESS else MentionType.DEFAULT
                }
            }
        }
    }
}
