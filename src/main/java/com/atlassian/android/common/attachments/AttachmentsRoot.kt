package com.atlassian.android.common.attachments

/**
 * Marks the root directory (a [java.io.File]) where all files for the attachments helper library are downloaded to.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AttachmentsRoot
