/*
 * Body for the probe and add-chunks calls: chunk strings and an optional offset.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import androidx.annotation.Keep

@Keep internal class Chunks(val chunks: List<String>, val offset: Long? = null) {
}
