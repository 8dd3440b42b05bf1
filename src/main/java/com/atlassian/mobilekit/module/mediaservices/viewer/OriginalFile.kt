package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * The file is shown from its original content, as uploaded.
 */
internal class OriginalFile : MediaViewable
