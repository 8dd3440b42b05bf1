/*
 * Stores typed values in Android SharedPreferences, optionally encrypted, and lets callers observe
 * changes per key. Every read and write runs under one ReentrantLock. Each write fills one editor
 * through the SharedPreferencesExt helpers and finishes with apply or commit depending on
 * asynchronousWrite. Expirable writes also store a creation time and soft and hard expirations
 * next to the value, under identifiers derived from the key. After each write the key's identifier
 * goes onto one of two subjects, and getObservable filters the plain subject and re-reads the
 * value on each match.
 */
package com.atlassian.mobilekit.module.datakit.preferencestore

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.CheckResult
import androidx.security.crypto.EncryptedSharedPreferences
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.javaextensions.Optional
import com.atlassian.mobilekit.module.datakit.BlockingExpirableStore
import com.atlassian.mobilekit.module.datakit.BlockingStore
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.Expiration
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.ObservableStore
import com.google.gson.JsonSyntaxException
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import org.reactivestreams.Publisher
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Takes ready preferences, so callers can supply their own SharedPreferences instance; name
 * appears only in log messages here.
 */
open class SharedPreferenceStore @JvmOverloads internal constructor(
    private val name: String,
    private val preferences: SharedPreferences,
    private val asynchronousWrite: Boolean,
    private val mapper: PreferenceStoreMapper
) : BlockingStore, BlockingExpirableStore, ObservableStore {

    /**
     * Picks a plain or encrypted preferences file by name; with all defaults it opens
     * 'atlassian-preference-store' unencrypted with asynchronous writes.
     */
    @JvmOverloads
    constructor(
        context: Context,
        name: String = "atlassian-preference-store",
        asynchronousWrite: Boolean = true,
        mapper: PreferenceStoreMapper = PreferenceStoreMapperIml(),
        encrypted: Boolean = false
    ) : this(name, getSharedPreferences(encrypted, name, context), asynchronousWrite, mapper)

    /**
     * Reentrant because subject emission is synchronous: observers call get while put still holds
     * this lock on the same thread.
     */
    private val lock: Lock = ReentrantLock()
    /**
     * Carries identifiers of plain keys written through put(Key) or remove(Key); getObservable
     * listens here.
     */
    private val subject: PublishSubject<String> = PublishSubject.create()
    /**
     * Carries identifiers of expirable keys written or removed through the ExpirableKey methods.
     */
    private val expirableSubject: PublishSubject<String> = PublishSubject.create()

    init {
        Sawyer.unsafe.d("PreferenceStore", "PreferenceStore with name '%s' created.", name)
    }

    /**
     * A null value deletes the value and all three metadata entries instead of storing anything.
     * Otherwise creation time in epoch milliseconds, soft and hard expiration and the value go
     * into one editor and are committed together. Observers are notified in both cases.
     */
    override fun <T> put(key: ExpirableKey<T>, value: T?, expiration: Expiration) = lock.withLock {
        if (value == null) {
            removeExpirable(listOf(key.identifier))
        } else {
            val editor = preferences.edit()
            editor.putValue(key.identifierEntityCreation, System.currentTimeMillis(), mapper)
            editor.putValue(key.identifierSoftExpiration, expiration.soft, mapper)
            editor.putValue(key.identifierHardExpiration, expiration.hard, mapper)
            // Routed through the private putValue so the value write is logged; value is non-null
            // on this branch.
            putValue(key.identifierWithPrefix, value, editor)
            editor.commit(asynchronousWrite)
        }
        notifyObservers(key.identifier, true)
    }

    /**
     * A null value removes the entry. Observers are notified even when nothing changed.
     */
    fun <T> put(key: Key<T>, value: T?) = lock.withLock {
        val editor = preferences.edit()
        putValue(key.identifierWithPrefix, value, editor)
        editor.commit(asynchronousWrite)
        notifyObservers(key.identifier, false)
    }

    /**
     * Removes the value and the three metadata entries; notifies the expirable subject.
     */
    override fun <T> remove(key: ExpirableKey<T>) = lock.withLock {
        removeExpirable(listOf(key.identifier))
        notifyObservers(key.identifier, true)
    }

    /**
     * Same as putting null for the key.
     */
    fun <T> remove(key: Key<T>) = put(key, null)

    /**
     * Null becomes a removal on the editor rather than a stored value; nothing reaches storage
     * until the caller commits the editor.
     */
    private fun <T> putValue(key: String, value: T?, editor: SharedPreferences.Editor) {
        if (value == null) {
            editor.remove(key)
            Sawyer.unsafe.d("PreferenceStore", "Value with key '%s' removed in '%s'.", key, name)
        } else {
            editor.putValue(key, value, mapper)
            Sawyer.unsafe.d("PreferenceStore", "Value with key '%s' stored in '%s'.", key, name)
        }
    }

    /**
     * Returns null when the key is absent or its stored data does not match the requested type.
     */
    override fun <T> get(key: Key<T>): T? = lock.withLock {
        val value = getValue(key.identifierWithPrefix, key.type)
        if (value == null) {
            Sawyer.unsafe.d("PreferenceStore", "Value with key '%s' returned in '%s'.", key.identifier, name)
        }
        value
    }

    /**
     * Checks contains first because getValue falls back to 0, false or an epoch Date for absent
     * keys, which would look like stored values. A mismatch surfaces as JsonSyntaxException from
     * the mapper or ClassCastException from SharedPreferences, and both become null.
     */
    private fun <T> getValue(key: String, type: Class<T>): T? {
        return try {
            if (preferences.contains(key)) {
                preferences.getValue(key, type, mapper)
            } else {
                null
            }
        } catch (e: JsonSyntaxException) {
            Sawyer.unsafe.e("PreferenceStore", "Type mismatch. Returning default value.", e)
            null
        } catch (e: ClassCastException) {
            Sawyer.unsafe.e("PreferenceStore", "Type mismatch. Returning default value.", e)
            null
        }
    }

    /**
     * Emits the current value when subscribed, then re-reads it each time this key's identifier
     * appears on the plain subject, so every emission reflects storage at delivery time. With
     * LATEST backpressure a slow consumer sees only the newest value.
     */
    @CheckResult
    fun <T> getObservable(key: Key<T>): Publisher<Optional<T>> {
        return subject
            .filter { identifier -> identifier == key.identifier }
            .map { Optional.of(get(key)) }
            .startWith(
                Observable.fromCallable { Optional.of(get(key)) }
            ).toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Adapts the publisher to a coroutine Flow, unwrapping each Optional to a nullable value.
     */
    override fun <T> observe(key: Key<T>): Flow<T?> = getObservable(key).asFlow().map { it.orNull() }

    /**
     * Deletes the value and its creation, soft and hard expiration entries for every identifier,
     * all in one editor and one commit.
     */
    private fun removeExpirable(keys: List<String>) {
        val editor = preferences.edit()
        keys.forEach { key ->
            editor.remove(ExpirableKey.identifierEntityCreation(key))
            editor.remove(ExpirableKey.identifierSoftExpiration(key))
            editor.remove(ExpirableKey.identifierHardExpiration(key))
            editor.remove(ExpirableKey.identifierWithPrefix(key))
        }
        editor.commit(asynchronousWrite)
    }

    /*
     * Emits the changed identifier on the subject matching the kind of key that was written.
     */
    private fun notifyObservers(identifier: String, expirable: Boolean) {
        // onNext runs subscribers on the calling thread before returning.
        if (expirable) {
            expirableSubject.onNext(identifier)
        } else {
            subject.onNext(identifier)
        }
    }

    companion object {
        /**
         * Encrypted stores use AES256-SIV for keys and AES256-GCM for values, with a fixed master
         * key alias; plain stores use MODE_PRIVATE.
         */
        private fun getSharedPreferences(encrypted: Boolean, name: String, context: Context): SharedPreferences {
            return if (encrypted) {
                EncryptedSharedPreferences.create(
                    name,
                    "encryptedPrefsMainKeyAlias",
                    context.applicationContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } else {
                context.getSharedPreferences(name, Context.MODE_PRIVATE)
            }
        }
    }
}
