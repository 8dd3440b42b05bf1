/*
 * Backs a ViewPager2 with a fixed array of tabs, each holding its metadata and a factory for its
 * page fragment. Every accessor indexes the tabs array directly, so a position must lie between 0
 * and itemCount - 1. createFragment builds a new fragment on each call, and getPageFragment finds
 * fragments already attached to the manager.
 */
package com.atlassian.android.common.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Tab adapter for handling tabs in an adapter.
 */
open class TabAdapter(
    fragmentActivity: FragmentActivity,
    private vararg val tabs: Tab
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * If no id is given, it is -1.
     */
    data class Tab(
        private val factory: FragmentFactory,
        @IdRes val id: Int = NOT_DEFINED,
        val title: String,
        val name: String,
        @DrawableRes val icon: Int
    ) {
        constructor(
            factory: FragmentFactory,
            title: String,
            name: String,
            @DrawableRes icon: Int
        ) : this(factory, NOT_DEFINED, title, name, icon)

        /**
         * Each read calls the factory again, so every access builds a new fragment for the tab's
         * title.
         */
        val fragment
            get() = factory.newInstance(title)
    }

    interface FragmentFactory {
        fun newInstance(title: String): Fragment
    }

    companion object {
        private const val NOT_DEFINED = -1
        private const val FRAGMENT_TAG_PREFIX = "f"
    }

    @DrawableRes
    fun getIcon(position: Int): Int = tabs[position].icon

    /**
     * This depends on FragmentStateAdapter tagging each fragment "f" plus its item id, and the
     * default item id is the position.
     */
    fun getPageFragment(position: Int, fragmentManager: FragmentManager): Fragment? {
        // The fragment can't be accessed directly, so it is looked up by its tag.
        return fragmentManager.findFragmentByTag("$FRAGMENT_TAG_PREFIX$position")
    }

    fun getName(position: Int) = tabs[position].name

    fun getId(position: Int) = tabs[position].id

    fun getTitle(position: Int) = tabs[position].title

    override fun createFragment(position: Int): Fragment = tabs[position].fragment

    override fun getItemCount(): Int = tabs.size
}
