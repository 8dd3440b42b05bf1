/*
 * Base type for renderers: holds the Android context and an optional document context, and leaves
 * writing content into an Editable to subclasses.
 */
package com.atlassian.mobilekit.renderer.core

import android.content.Context
import android.text.Editable

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.render.DocumentContext

abstract class BaseRenderer(val context: Context, val documentContext: DocumentContext? = null) {

    abstract fun from(out: Editable, content: Content)
}
