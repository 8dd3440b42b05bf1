/*
 * Persists one draft per user, keeping draft bodies as files under the app's drafts directory and
 * only their paths in the Room row. On save, each non-null body is written to
 * <draftId>_original_body or <draftId>_body, and the field is overwritten with that file's
 * absolute path. On read, readDraftContent swaps each path back for the file's text. Room's RxJava
 * 2 results are bridged to RxJava 1 types for callers. setUser must run before getDraft or
 * removeCurrentDraft, since both read the lateinit userId.
 */
package com.atlassian.android.confluence.db.room.draft

import android.content.Context

import androidx.room.RoomDatabase

import com.atlassian.android.common.app.utils.FileUtils
import com.atlassian.android.confluence.db.repository.DraftsRepository
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionObservable
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.BackpressureStrategy

import java.io.File
import java.io.IOException

import rx.Completable
import rx.Observable

class RoomDraftsRepository(
    context: Context,
    private val draftsDao: DraftDao,
    private val roomDatabase: RoomDatabase
) : DraftsRepository {

    /**
     * Set once in init; it is also the root that saved file paths are checked against.
     */
    private var filesDir: File? = null
    private lateinit var userId: String

    init {
        makeFileStorageDir(context)
    }

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun getDraft(): Observable<DbDraftWithRestrictions> {
        // Subscribing reads the row and loads body text from files; a missing-row error is handed
        // to suppressEmptyResultSetExceptionObservable rather than passed straight on.
        val draft = draftsDao.getDraftForUser(userId)
            .map(::readDraftContent)
            .toObservable()
            .onErrorResumeNext(suppressEmptyResultSetExceptionObservable())
        return RxJavaInterop.toV1Observable(draft, BackpressureStrategy.LATEST)
    }

    override fun getDraftById(draftId: String): Observable<DbDraftWithRestrictions> {
        val draft = draftsDao.getDraftById(draftId)
            .toObservable()
            .map(::readDraftContent)
            .onErrorResumeNext(suppressEmptyResultSetExceptionObservable())
        return RxJavaInterop.toV1Observable(draft, BackpressureStrategy.LATEST)
    }

    @Throws(IOException::class)
    override fun saveDraft(draft: DbDraftWithRestrictions) {
        // The caller's draft is mutated: afterwards originalBody and body hold file paths, or
        // still hold text for any body whose write failed and was logged.
        val dbDraft = draft.draft

        val filesDirCanonicalPath = filesDir?.canonicalPath

        // Ensure files will be written inside our target directory
        if (dbDraft.originalBody != null) {
            try {
                // Example: with canonical directory /d/drafts, draftId 42 gives
                // /d/drafts/42_original_body and passes, while a draftId starting with ../
                // resolves outside and throws IllegalArgumentException, which the IOException
                // catch doesn't handle, so saveDraft stops before the row is written.
                val originBodyFile = getDraftContentFile(dbDraft, FILE_PREFIX_ORIGIN_BODY)
                originBodyFile.checkCanonicalPath(filesDirCanonicalPath)
                FileUtils.writeToFile(originBodyFile, dbDraft.originalBody!!)
                dbDraft.originalBody = originBodyFile.absolutePath
            } catch (e: IOException) {
                Sawyer.unsafe.wtf(TAG, e, "can't write draft's original body")
            }
        }

        // Ensure files will be written inside our target directory
        if (dbDraft.body != null) {
            try {
                val bodyFile = getDraftContentFile(dbDraft, FILE_PREFIX_BODY)
                bodyFile.checkCanonicalPath(filesDirCanonicalPath)
                FileUtils.writeToFile(bodyFile, dbDraft.body!!)
                dbDraft.body = bodyFile.absolutePath
            } catch (e: IOException) {
                Sawyer.unsafe.wtf(TAG, e, "can't write draft's body")
            }
        }

        draftsDao.saveDraft(draft)
    }

    override fun removeCurrentDraft(): Completable {
        // Nothing runs until subscription, and with no draft the Maybe completes empty and nothing
        // is deleted. This row isn't passed through readDraftContent, so its bodies are still file
        // paths.
        val completable = draftsDao.getCurrentUserDraft(userId)
            .doOnSuccess {
                // The row deletions share one transaction; the file deletions run inside it, but a
                // rollback cannot restore them.
                roomDatabase.runInTransaction(Runnable {
                    draftsDao.removeDraftForUser(userId)
                    deleteDraftFiles(it.draft.originalBody, it.draft.body)
                })
            }
            .ignoreElement()
        return RxJavaInterop.toV1Completable(completable)
    }

    @Throws(IOException::class)
    private fun getDraftContentFile(draft: DbDraft, prefix: String): File {
        val file = File(filesDir, draft.draftId + prefix)
        if (!file.exists()) {
            file.createNewFile()
        }

        return file
    }

    private fun makeFileStorageDir(context: Context) {
        // mkdir's result is ignored: it returns false when the directory already exists, and it
        // creates only the last path component.
        filesDir = File(context.filesDir, FILES_DIRECTORY_NAME).also { it.mkdir() }
    }

    private fun deleteDraftFiles(originalBodyFilePath: String?, bodyFilePath: String?) {
        if (originalBodyFilePath != null) {
            File(originalBodyFilePath).delete()
        }

        if (bodyFilePath != null) {
            File(bodyFilePath).delete()
        }
    }

    private fun readDraftContent(dbDraftWithRestrictions: DbDraftWithRestrictions): DbDraftWithRestrictions {
        val dbDraft = dbDraftWithRestrictions.draft

        if (dbDraft.originalBody != null) {
            try {
                // On any read failure the field keeps the stored path, so callers can receive a
                // path in place of text.
                val text = FileUtils.readFile(File(dbDraft.originalBody))
                dbDraft.originalBody = text
            } catch (e: Exception) {
                Sawyer.unsafe.wtf(TAG, e, "can't read draft's original body")
            }
        }

        if (dbDraft.body != null) {
            try {
                val text = FileUtils.readFile(File(dbDraft.body))
                dbDraft.body = text
            } catch (e: Exception) {
                Sawyer.unsafe.wtf(TAG, e, "can't read draft's body")
            }
        }

        return dbDraftWithRestrictions
    }

    private fun File.checkCanonicalPath(canonicalDirName: String?) {
        // The separator keeps sibling directories sharing the prefix from passing the check
        if (canonicalDirName != null && !canonicalPath.startsWith(canonicalDirName + File.separator)) {
            throw IllegalArgumentException("File $canonicalPath doesn't reference target directory")
        }
    }

    companion object {
        private val TAG = RoomDraftsRepository::class.java.simpleName
        private const val FILES_DIRECTORY_NAME = "drafts"
        private const val FILE_PREFIX_ORIGIN_BODY = "_original_body"
        private const val FILE_PREFIX_BODY = "_body"
    }
}
