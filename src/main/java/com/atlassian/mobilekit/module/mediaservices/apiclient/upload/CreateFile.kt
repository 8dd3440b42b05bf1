/*
 * Body for the createFile call: upload id, name, MIME type and an optional id of the file to
 * replace.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import androidx.annotation.Keep

@Keep internal class CreateFile(val uploadId: String, val name: String, val mimeType: String, val replaceFileId: String?) {
}
