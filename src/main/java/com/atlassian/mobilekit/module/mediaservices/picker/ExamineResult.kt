/*
 * Carries the display name, size and MIME type that examine reports.
 */
package com.atlassian.mobilekit.module.mediaservices.picker

data class ExamineResult(val name: String, val size: Long, val mimeType: String)
