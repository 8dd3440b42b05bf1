/*
 * An action mode with no menu, whose invalidate and finish do nothing. It only records the title,
 * subtitle and custom view, so the getters return what was set.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.View

/**
 * The action mode handed out while device policy restricts copying: it shows nothing and has no
 * menu, so no copy, cut or share action can be offered. It keeps what it is told to show.
 */
class SecureActionMode : ActionMode() {
    private var title: CharSequence? = null
    private var subtitle: CharSequence? = null
    private var customView: View? = null

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    override fun setTitle(resId: Int) {
        // Resource ids resolve through the custom view's context, so with no custom view set the
        // title becomes null.
        this.title = customView?.context?.getText(resId)
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        this.subtitle = subtitle
    }

    override fun setSubtitle(resId: Int) {
        this.subtitle = customView?.context?.getText(resId)
    }

    override fun setCustomView(view: View?) {
        customView = view
    }

    /**
     * Nothing to refresh or close, because this mode has no menu.
     */
    override fun invalidate() = Unit

    override fun finish() = Unit

    /**
     * A null menu leaves callers nothing to add copy or share items to.
     */
    override fun getMenu(): Menu? = null

    override fun getTitle(): CharSequence? = title

    override fun getSubtitle(): CharSequence? = subtitle

    override fun getCustomView(): View? = customView

    /**
     * Needs the custom view's context; without a custom view the inflater is null.
     */
    override fun getMenuInflater(): MenuInflater? = customView?.context?.let { MenuInflater(it) }
}
