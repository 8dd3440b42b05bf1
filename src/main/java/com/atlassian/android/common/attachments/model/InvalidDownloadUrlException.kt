package com.atlassian.android.common.attachments.model

/**
 * The attachment URL was rejected before any request was made.
 */
class InvalidDownloadUrlException(val url: String) : IllegalArgumentException("Invalid download url: $url")
