/*
 * Single-method callback, generic over the value that identifies what to refresh.
 */
package com.atlassian.mobilekit.module.editor.service

/**
 * Asked to refresh what [data] identifies (an emoji id or short name, for instance).
 */
interface RefreshCallback<T> {
    fun refresh(data: T)
}
