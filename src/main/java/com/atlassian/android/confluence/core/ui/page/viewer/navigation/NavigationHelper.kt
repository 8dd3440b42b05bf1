/*
 * Routes a link tapped in a page viewer to a screen, an in-page scroll or a task update.
 * requestNavigationTo parses the destination into a ContentLink against the account's base URL,
 * then dispatches on its action to the NavigationLauncher, the AnchorScrollHelper or the
 * TaskPresenter. openCommentImage and openAttachment resolve possibly relative hrefs against the
 * same base URL before handing them to the launcher. The helper holds no state beyond its
 * constructor collaborators.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation

import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest
import com.atlassian.android.confluence.core.model.model.content.link.ContentLink
import com.atlassian.android.confluence.core.model.model.content.link.LinkAction
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.mobilekit.infrastructure.logging.BaseLogger
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import java.net.MalformedURLException
import java.net.URL
import org.xml.sax.Attributes

class NavigationHelper(
    private val account: Account,
    private val contentActionProvider: ContentActionProvider,
    private val scrollHelper: AnchorScrollHelper,
    private val opener: NavigationLauncher,
    private val taskPresenter: TaskPresenter
) {
    /**
     * The destination must not be null: the !! throws a NullPointerException before anything is
     * logged or opened.
     */
    fun requestNavigationTo(destination: String?) {
        val contentAction: ContentLink = contentActionProvider.extractActionFromUri(destination!!, account.baseUrl)
        val unsafe: BaseLogger = Sawyer.unsafe
        unsafe.d(TAG, "::requestNavigationTo destination [%s], action [%s]", destination, contentAction.action)
        when (contentAction.action) {
            // All three page-loading actions take one path, in which the factory builds a
            // ViewPageRequest from the parsed link.
            LinkAction.LOAD_CONTENT_BY_PAGE_ID,
            LinkAction.LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE,
            LinkAction.LOAD_HOME_PAGE_OF_SPACE -> opener.openViewPage(ViewPageRequestFactory.createRequestFor(contentAction))
            // Default-app and profile links hand over the raw destination string, not the parsed
            // actionUrl.
            LinkAction.OPEN_DEFAULT_APP -> opener.openDefaultApp(destination)
            LinkAction.LOAD_FILEVIEWER -> opener.openFileViewer(contentAction.actionUrl)
            LinkAction.OPEN_IMAGE_VIEWER -> opener.openImageViewer(contentAction.actionUrl)
            // A scroll happens only for a present, positive offset; a null or 0 offset leaves the
            // page where it is.
            LinkAction.LOAD_ANCHOR -> if (contentAction.scrollOffset != null && contentAction.scrollOffset!! > 0) {
                scrollHelper.performAnchorScroll(contentAction.scrollOffset!!)
            }
            LinkAction.LOAD_PROFILE -> opener.openDefaultApp(destination)
            LinkAction.UPDATE_TASK -> taskPresenter.taskChanged(contentAction.task)
            LinkAction.OPEN_SEARCH -> opener.openSearch()
            // NO_OP is logged at debug level and does nothing; any action not listed falls to the
            // error log below and also opens nothing.
            LinkAction.NO_OP -> unsafe.d(TAG, "Ignoring navigation request for url: [%s]", destination)
            else -> unsafe.e(TAG, "Unrecognised link. Action: %s URL %s", contentAction.action, destination)
        }
    }

    /**
     * The data-image-src attribute, when present, wins over the href; href is used only when that
     * attribute is absent.
     */
    fun openCommentImage(href: String?, attrs: Attributes) {
        val imageSrc = attrs.getValue("data-image-src")
        var imageUri = href

        if (imageSrc != null) {
            imageUri = imageSrc
        }

        // If the image src is a relative URL, assume its domain matches that of the confluence server
        try {
            // An absolute imageUri keeps its own host, while a relative one such as
            // "/download/a.png" takes the scheme and host of the base URL. If resolution fails,
            // the unresolved value is opened as it is.
            imageUri = URL(URL(account.baseUrl.toString()), imageUri).toString()
        } catch (ignore: MalformedURLException) {
        }

        opener.openImageViewer(imageUri)
    }

    /**
     * Unlike openCommentImage, a MalformedURLException from resolving the href is not caught here
     * and reaches the caller.
     */
    fun openAttachment(href: String) =
        opener.openFileViewer(DownloadAttachmentRequest(URL(URL(account.baseUrl.toString()), href).toString()))

    /**
     * Receives the outcome of each routing decision; the two openFileViewer overloads take either
     * a plain URL or a download request.
     */
    interface NavigationLauncher {
        fun openDefaultApp(url: String)
        fun openFileViewer(url: String)
        fun openFileViewer(attachment: DownloadAttachmentRequest)
        fun openImageViewer(url: String?)
        fun openViewPage(request: ViewPageRequest)
        fun openSearch()
        fun showAttachmentError(throwable: Throwable)
    }

    companion object {
        private val TAG = StringUtils.trimTag(NavigationHelper::class.java.simpleName)
    }
}
