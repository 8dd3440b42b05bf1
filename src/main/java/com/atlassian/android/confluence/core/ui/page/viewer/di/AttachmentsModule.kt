/*
 * Supplies factory functions, held in the interface's companion object, for attachment handling: a
 * provider authority string, an OkHttp-based loader and a network repository. The loader feeds the
 * repository, so the loader must be built first. Each of the two factories also receives a
 * FileToUriMapper.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di

import android.os.storage.StorageManager

import com.atlassian.android.common.attachments.AttachmentsRoot
import com.atlassian.android.common.attachments.data.AttachmentLoader
import com.atlassian.android.common.attachments.data.AttachmentRepository
import com.atlassian.android.common.attachments.data.Authority
import com.atlassian.android.common.attachments.data.BuildVersionProvider
import com.atlassian.android.common.attachments.data.DownloadUrlValidator
import com.atlassian.android.common.attachments.data.FileToUriMapper
import com.atlassian.android.common.attachments.data.NetworkAttachmentRepository
import com.atlassian.android.common.attachments.data.OkHttpAttachmentDownloader
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.server.analytics.api.AnalyticsTracking

import java.io.File

import okhttp3.OkHttpClient

interface AttachmentsModule {

    companion object {
        @Authority
        fun authorities() = "com.atlassian.confluence.server.provider"

        /**
         * Only account.baseUrl is passed on, which ties each loader to one server. storageManager
         * may be null. The constructor takes storageManager before buildVersionProvider, unlike
         * this function's parameter order.
         */
        @JvmStatic
        fun attachmentLoader(okHttpClient: OkHttpClient,
                             buildVersionProvider: BuildVersionProvider,
                             storageManager: StorageManager?,
                             downloadUrlValidator: DownloadUrlValidator,
                             analytics: AnalyticsTracking,
                             account: Account,
                             fileToUriMapper: FileToUriMapper): AttachmentLoader =
                OkHttpAttachmentDownloader(okHttpClient, storageManager, buildVersionProvider, downloadUrlValidator, analytics, account.baseUrl, fileToUriMapper)

        @JvmStatic
        fun attachmentRepository(loader: AttachmentLoader,
                                 @AttachmentsRoot rootFolderForAttachments: File,
                                 fileToUriMapper: FileToUriMapper): AttachmentRepository =
                NetworkAttachmentRepository(rootFolderForAttachments, loader, fileToUriMapper)
    }
}
