/*
 * Names the four list operations: ordered or bullet lists, indenting and outdenting.
 */
package com.atlassian.mobilekit.module.editor

internal enum class ListActionType {
    ordered,
    bullet,
    indentList,
    outdentList
}
