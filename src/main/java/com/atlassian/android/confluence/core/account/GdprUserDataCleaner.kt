/*
 * Wipes user data on the device by clearing fixed database tables, then the image loader's memory
 * and file caches, then every file under the app cache directory, in that order. All steps run on
 * the IO dispatcher except the image memory-cache clear, which runs on Main.
 */
package com.atlassian.android.confluence.core.account

import android.content.Context
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.db.DbClient
import com.atlassian.confluence.server.image.utils.ImageLoader
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A cleaner that wipes the user data stored on the device
 */
class GdprUserDataCleaner(private val app: ConfluenceApp, private val dbClient: DbClient) : UserDataCleaner {
    override suspend fun clean() = withContext(Dispatchers.IO) {
        cleanDatabase()
        cleanImageCache()
        cleanAppCache(app)
    }

    private suspend fun cleanImageCache() {
        // The memory cache is cleared on the Main dispatcher, then work switches back to IO for
        // the file cache.
        withContext(Dispatchers.Main) { ImageLoader.clearMemoryCache(app) }
        withContext(Dispatchers.IO) { ImageLoader.clearFileCache(app) }
    }

    private suspend fun cleanAppCache(context: Context) = withContext(Dispatchers.IO) {
        // walkBottomUp visits each directory's contents before the directory itself, so
        // directories are already emptied when their own delete runs; cacheDir itself comes last.
        context.cacheDir.walkBottomUp().forEach { file ->
            if (!file.delete()) {
                // A failed delete is only logged, and the walk continues, so clean() still
                // finishes.
                val e = IOException("Failed to delete a file: ${file.path}")
                Sawyer.unsafe.wtf("GdprUserDataCleaner::cleanAppCache", e, "")
            }
        }
    }

    /** Remove all the data from the database that may contain the PII
     *  @see TABLE_ELIGIBLE_FOR_GDPR_CLEANUP
     **/
    private fun cleanDatabase() {
        dbClient.clear(TABLE_ELIGIBLE_FOR_GDPR_CLEANUP)
    }

    companion object {
        /**
         * These four table names are passed together to dbClient.clear.
         */
        private val TABLE_ELIGIBLE_FOR_GDPR_CLEANUP =
            arrayOf("vanilla_content", "saved_content", "comments", "notifications" )
    }
}
