package com.atlassian.mobilekit.datakit.imageloader

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The environment an image request is made from: a [Context], a [View]
 * or a [Fragment].
 */
internal sealed class Environment {

    class AndroidContext(val value: Context) : Environment()

    class AndroidView(val value: View) : Environment()

    /**
     * Unlike the other cases, value is nullable and only this class can assign it.
     */
    class AndroidFragment protected constructor() : Environment() {

        var value: Fragment? = null
            private set
    }
}
