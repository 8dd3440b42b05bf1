/*
 * Reads the stored policy config from a file store and turns its per-account policy entries into
 * per-account restriction maps. Every read records whether storage access worked, and tells the
 * registered StorageStatusListener only when that status flips. Both restriction getters reread
 * the whole map, skip accounts whose policy is null, and return an empty map when nothing could be
 * read.
 */
package com.atlassian.mobilekit.devicepolicydata

import android.content.Context
import com.atlassian.mobilekit.devicepolicydata.model.AtlassianPolicyConfig
import com.atlassian.mobilekit.devicepolicydata.model.AtlassianPolicyEntry
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.datakit.FileStore
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.filestore.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.DiskCacheType
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import com.atlassian.mobilekit.module.datakit.filestore.Storage
import com.atlassian.mobilekit.module.datakit.units.getMiB

// Backed by a file store with an in-memory LRU cache and a persistent internal disk cache
internal class AtlassianPolicyDataStore(private val fileStore: FileStore) {
    /**
     * Backs the store with a 1 MiB LRU memory cache and a persistent disk cache in internal
     * storage.
     */
    constructor(context: Context):this(FileStore(
        context,
        namespace = "mam-policy-store",
        name = "mobile-security",
        memory = MemoryCacheType.LRU(getMiB(1).toBytes.toInt()),
        disk = DiskCacheType.Persistent(Storage.INTERNAL)
    ))

    private var isStorageBad = false

    private var storageStatusListener: StorageStatusListener? = null

    /**
     * Notifies only on a transition, so repeated failures or repeated successes fire the listener
     * once.
     */
    private fun setStorageBad(isBad: Boolean) {
        val hasChanged = isStorageBad != isBad
        isStorageBad = isBad
        if (hasChanged) {
            storageStatusListener?.onStorageStatusChanged()
        }
    }

    fun setStorageStatusListener(listener: StorageStatusListener) {
        storageStatusListener = listener
    }

    fun getMAMPolicyMap(): Map<String, AtlassianPolicyEntry>? {
        return try {
            // A missing config yields null, yet still counts as a successful read and marks
            // storage good.
            fileStore.get(KEY_MAM_POLICY)?.mamPolicyMap.also {
                setStorageBad(false)
            }
        } catch (e: Exception) {
            setStorageBad(true)
            Sawyer.unsafe.d("AtlassianPolicyDataStore", "Error retrieving policy map", e)
            null
        }
    }

    fun getDataExportRestriction(): Map<String, Boolean> {
        val policyMap = getMAMPolicyMap()
        var result: Map<String, Boolean>? = null
        policyMap?.let { map ->
            val restrictionsMap: MutableMap<String, Boolean> = mutableMapOf()
            map.entries.forEach {
                // Accounts with a null policy are left out rather than given a default value.
                if (it.value.policy != null) restrictionsMap.put(
                    key = it.key,
                    value = it.value.policy!!.isDataExportRestricted
                )
            }
            result = restrictionsMap
        }
        return result ?: emptyMap()
    }

    fun getClipboardRestriction(): Map<String, Int?> {
        val policyMap = getMAMPolicyMap()
        var result: Map<String, Int?>? = null
        policyMap?.let { map ->
            val restrictionsMap: MutableMap<String, Int?> = mutableMapOf()
            map.entries.forEach {
                // A null clipboard level is kept as null; DevicePolicy ignores such entries when
                // taking the maximum.
                if (it.value.policy != null) restrictionsMap.put(
                    key = it.key,
                    value = it.value.policy!!.clipBoardRestriction
                )
            }
            result = restrictionsMap
        }
        return result ?: emptyMap()
    }

    companion object {
        private val KEY_MAM_POLICY = Key("key_mam_policy_identifier", AtlassianPolicyConfig::class.java)
    }
}
