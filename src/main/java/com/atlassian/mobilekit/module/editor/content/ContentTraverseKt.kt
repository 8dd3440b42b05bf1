/*
 * True only for a MEDIA node with a non-null id and a type attribute naming a known MediaType.
 */
@file:JvmName("ContentTraverseKt")

package com.atlassian.mobilekit.module.editor.content

fun Content.isValidMedia(): Boolean {
    return type === Type.MEDIA &&
        with(Content) {
            getAttrOrNull("id") != null &&
                MediaType.from(getAttrOrEmptyString("type")) != MediaType.UNKNOWN
        }
}
