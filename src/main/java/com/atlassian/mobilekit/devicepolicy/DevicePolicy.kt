/*
 * Exposes per-device data-export and clipboard restriction flags built from the per-account policy
 * maps that DevicePolicyData supplies, and forwards policy changes to DevicePolicyChangeListener
 * instances. On first access the object registers itself with the data layer for data changes.
 * Each reported data change restarts a one-second timer on the main dispatcher, so only the last
 * change in a burst notifies listeners. The restriction getters read fresh maps on every call and
 * return false whenever MAM is disabled.
 */
package com.atlassian.mobilekit.devicepolicy

import android.annotation.SuppressLint
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.devicepolicydata.DevicePolicyData
import com.atlassian.mobilekit.devicepolicydata.DevicePolicyDataApi
import com.atlassian.mobilekit.devicepolicydata.DevicePolicyDataChangeListener
import com.atlassian.mobilekit.devicepolicydata.DevicePolicyFeatureFlagChangeListener
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object DevicePolicy: DevicePolicyDataChangeListener, DevicePolicyFeatureFlagChangeListener {

    private val devicePolicyDataApi : DevicePolicyDataApi
    /**
     * Copy-on-write lets notification iterate while other threads add listeners, without a
     * ConcurrentModificationException.
     */
    private val listeners: CopyOnWriteArrayList<DevicePolicyChangeListener> = CopyOnWriteArrayList()
    /**
     * Holds the pending debounced notification; it is replaced on every data change.
     */
    private var job: Job? = null

    fun isMAMEnabled() = devicePolicyDataApi.isMAMEnabled()

    val enforceDataExportRestriction: Boolean
        get() = dataExportData

    val enforceClipboardRestriction: Boolean
        get() = clipboardData

    private val dataExportData: Boolean
        get() = mergeBoolPropertiesValues(devicePolicyDataApi.dataExportRestriction)

    private val clipboardData: Boolean
        get() = getClipboardRestrictionValue(devicePolicyDataApi.clipboardRestriction)

    /**
     * Any single account restricting export restricts the device: {a=false, b=true} gives true,
     * and an empty map gives false.
     */
    private fun mergeBoolPropertiesValues(accountPolicyMap: Map<String, Boolean>): Boolean {
        if (!isMAMEnabled()) return false
        var restricted = false
        accountPolicyMap.values.forEach {
            restricted = restricted or it
        }
        return restricted
    }

    private fun getClipboardRestrictionValue(accountPolicyMap: Map<String, Int?>): Boolean {
        if (!isMAMEnabled()) return false
        // Keeps the highest non-null level; the Int.MIN_VALUE seed survives an empty or all-null
        // map, which then fails the max >= 0 check. For example, {a=1, b=2, c=null} gives 2, so
        // true, while {a=1} gives false.
        val max = accountPolicyMap.entries.fold(Int.MIN_VALUE) { acc, entry ->
            entry.value?.let { value -> acc.coerceAtLeast(value) } ?: acc
        }
        // Only the highest restriction level (2) enforces the clipboard restriction
        return if (max >= 0) max == 2 else false
    }

    internal val dispatcherProvider: DispatcherProvider = DispatcherProvider()

    /**
     * If context is missing, this only logs and carries on; the data layer then has no stores, so
     * both restriction maps come back empty.
     */
    init {
        devicePolicyDataApi = DevicePolicyData
        if (devicePolicyDataApi.context == null) {
            Sawyer.safe.e("DevicePolicy", IllegalStateException("Initialize Device Policy Core Module"), "Initialization failed")
        }
        devicePolicyDataApi.addPolicyDataChangeListener(this)
        devicePolicyDataApi.addPolicyFeatureFlagChangeListener(this)
    }

    internal fun notifyDevicePolicyChange() {
        listeners.forEach { listener ->
            listener.onDevicePolicyChanged()
        }
    }

    override fun onDataChanged(key: String) {
        // Cancelling drops the previous delayed notify, so changes at 0 ms and 400 ms yield one
        // notification at about 1400 ms.
        job?.cancel()
        job = Job()
        job?.also { jobToNotify ->
            getScope(jobToNotify).launch {
                delay(DEBOUNCE_DURATION)
                notifyDevicePolicyChange()
            }
        }
    }

    /**
     * Binding the scope to the given job makes cancelling that job in onDataChanged also cancel
     * the coroutine launched in it.
     */
    private fun getScope(forJob: Job): CoroutineScope {
        return object : CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = dispatcherProvider.main + forJob
        }
    }

    private const val DEBOUNCE_DURATION = 1000L // debounces data changes that arrive close together
}
