package com.atlassian.mobilekit.module.datakit

import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import com.atlassian.mobilekit.module.datakit.filestore.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileStoreTest {
    data class Draft(val title: String, val words: List<String>)

    private val context = RuntimeEnvironment.getApplication()
    private val key = ExpirableKey("draft", Draft::class.java)

    /** The store blocks, so its callers use it off the main thread. */
    private fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun storesReplacesAndRemovesValuesThatOutliveTheStore() = offMainThread {
        val store = FileStore(context, "drafts", memory = MemoryCacheType.LRU(1024))
        store.put(key, Draft("first", listOf("a")))
        store.put(key, Draft("second", listOf("b", "c")))

        val reopened = FileStore(context, "drafts")
        assertEquals(Draft("second", listOf("b", "c")), reopened.get(Key("draft", Draft::class.java)))

        reopened.remove(key)
        assertNull(FileStore(context, "drafts").get(Key("draft", Draft::class.java)))
    }
}
