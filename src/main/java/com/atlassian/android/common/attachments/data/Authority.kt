package com.atlassian.android.common.attachments.data

/**
 * Marks the FileProvider authority string that the host app injects into [FileToUriMapper].
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Authority
