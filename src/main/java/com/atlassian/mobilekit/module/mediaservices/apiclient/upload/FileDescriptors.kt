/*
 * Body for createUploadsWithFiles that wraps the list of file descriptors.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import androidx.annotation.Keep

@Keep internal class FileDescriptors(val descriptors: List<FileDescriptor>) {
}
