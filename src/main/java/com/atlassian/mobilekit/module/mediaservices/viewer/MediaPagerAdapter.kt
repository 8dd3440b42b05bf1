/*
 * Supplies one MediaViewerFragment per file locator to a ViewPager, remembers which fragment is on
 * screen, and turns page changes into next-file or previous-file events. attach installs the
 * adapter, jumps to the starting position and registers a listener. That listener sets the scroll
 * flag read by getItem and updates currentPosition.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators

class MediaPagerAdapter(
    fragmentManager: FragmentManager,
    private val fileLocators: FileLocators,
    private val mediaViewerEvents: MediaViewerEvents
) : FragmentStatePagerAdapter(fragmentManager) {

    private var currentFragment: MediaViewerFragment? = null
    /**
     * Starts at the page attach jumps to, so the first selection is compared with it; with start
     * 3, a swipe to 4 fires nextFile.
     */
    private var currentPosition = fileLocators.startingPosition
    private var userHasScrolled = false

    override fun getCount(): Int {
        return fileLocators.size()
    }

    override fun getItem(position: Int): MediaViewerFragment {
        // The flag is never reset, so only a fragment created at the start page before any scroll
        // is primary.
        val isPrimary = (!userHasScrolled && position == fileLocators.startingPosition)
        return MediaViewerFragment.newInstance(position, isPrimary)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, fragmentObject: Any) {
        super.setPrimaryItem(container, position, fragmentObject)
        // Stays null until the pager first sets a primary item; until then isCurrentItemLoaded
        // returns false.
        currentFragment = fragmentObject as MediaViewerFragment?
    }

    internal fun isCurrentItemLoaded(): Boolean {
        return currentFragment?.isCurrentItemLoaded() ?: false
    }

    internal fun attach(viewPager: ViewPager) {
        viewPager.adapter = this
        viewPager.setCurrentItem(fileLocators.startingPosition, false)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                userHasScrolled = true
            }

            override fun onPageSelected(newPosition: Int) {
                if (newPosition > currentPosition) {
                    mediaViewerEvents.nextFile()
                } else if (newPosition < currentPosition) {
                    mediaViewerEvents.previousFile()
                }
                currentPosition = newPosition
            }
        })
    }
}
