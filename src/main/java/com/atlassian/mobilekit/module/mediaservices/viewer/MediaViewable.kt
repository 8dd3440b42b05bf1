package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * A marker for anything the ViewerFragment should be able to display.
 */
interface MediaViewable
