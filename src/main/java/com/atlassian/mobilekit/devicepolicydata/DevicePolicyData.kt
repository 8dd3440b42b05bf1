/*
 * Singleton data layer behind DevicePolicyDataApi. From the held context it lazily opens a
 * SharedPreferences file and an AtlassianPolicyDataStore, and relays changes from either to
 * registered DevicePolicyDataChangeListener instances. Preference changes pass on their own key,
 * and storage status flips are relayed on the main dispatcher under the key
 * "atlassianMAMPolicies". Both lazy stores use double-checked locking on the object. While context
 * is null they stay null and the restriction maps are empty.
 */
package com.atlassian.mobilekit.devicepolicydata

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.module.datakit.Key
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object DevicePolicyData : DevicePolicyDataApi {

    internal val dispatcherProvider: DispatcherProvider = DispatcherProvider()

    /**
     * Volatile so the unlocked first null check sees a fully constructed instance published by
     * another thread.
     */
    @Volatile
    private var appRestrictionsStore: SharedPreferences? = null

    private val storageStatusListener = object: StorageStatusListener {
        override fun onStorageStatusChanged() {
            // Status can flip during a read on any calling thread; launching here moves the
            // listener calls onto the main dispatcher.
            GlobalScope.launch(dispatcherProvider.main) {
                notifyDataChange("atlassianMAMPolicies")
            }
        }
    }

    @Volatile
    private var atlassianPolicyDataStore: AtlassianPolicyDataStore? = null

    override val clipboardRestriction: Map<String, Int?>
        get() = getPolicyDataStore()?.getClipboardRestriction() ?: emptyMap()

    override val dataExportRestriction: Map<String, Boolean>
        get() = getPolicyDataStore()?.getDataExportRestriction() ?: emptyMap()

    override var context: Context? = null
        private set

    private var clock: Clock = object : Clock { }

    internal fun notifyDataChange(key: String) {
        listeners.forEach { listener -> listener.onDataChanged(key) }
    }

    private val KEY_DEVICE_POLICY_POLL_TIMESTAMP =
        Key("KEY_DEVICE_POLICY_POLL_TIMESTAMP", Long::class)

    private val listeners: CopyOnWriteArrayList<DevicePolicyDataChangeListener> =
        CopyOnWriteArrayList()

    private val featureFlagChangeListeners: CopyOnWriteArrayList<DevicePolicyFeatureFlagChangeListener> =
        CopyOnWriteArrayList()

    /**
     * Starts true, so DevicePolicy evaluates policies unless this flag is cleared.
     */
    private val mamEnabled = AtomicBoolean(true)

    override fun addPolicyFeatureFlagChangeListener(featureFlagChangeListener: DevicePolicyFeatureFlagChangeListener) {
        featureFlagChangeListeners.add(featureFlagChangeListener)
    }

    override fun isMAMEnabled(): Boolean {
        return mamEnabled.get()
    }

    /**
     * Preference watching starts with the first registration made while a context exists; with no
     * context, only the listener is stored.
     */
    override fun addPolicyDataChangeListener(dataChangeListener: DevicePolicyDataChangeListener) {
        listeners.add(dataChangeListener)
        getAppRestrictionsDataStore()?.registerOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
    }

    /**
     * Kept in a field because SharedPreferences holds change listeners weakly, and an unreferenced
     * lambda could be collected and stop firing.
     */
    private val sharedPrefsChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            notifyDataChange(key)
        }

    private fun getAppRestrictionsDataStore(): SharedPreferences? {
        // The fast path skips the lock; the second check inside synchronized prevents two threads
        // from each opening the preferences.
        return appRestrictionsStore ?: synchronized(this) {
            appRestrictionsStore ?: run {
                context?.let { context ->
                    context.getSharedPreferences(
                        "com.atlassian.mobilekit.devicepolicy.devicePolicyConfigPrefs",
                        Context.MODE_PRIVATE
                    ).also {
                        appRestrictionsStore = it
                    }
                }
            }
        }
    }

    private fun getPolicyDataStore(): AtlassianPolicyDataStore? {
        return atlassianPolicyDataStore ?: synchronized(this) {
            atlassianPolicyDataStore ?: run {
                // With no context this returns null without caching, so a later call can still
                // create the store.
                context?.let { context ->
                    AtlassianPolicyDataStore(context).also {
                        atlassianPolicyDataStore = it
                        // The listener is attached right after creation, so the store's first read
                        // can already report a storage status flip.
                        it.setStorageStatusListener(storageStatusListener)
                    }
                }
            }
        }
    }
}
