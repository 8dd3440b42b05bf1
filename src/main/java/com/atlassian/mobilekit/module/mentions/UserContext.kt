/*
 * Names a user context; toString lowercases the constant name, so EDIT prints as "edit".
 */
package com.atlassian.mobilekit.module.mentions

enum class UserContext {
    DOCUMENT,
    EDIT,
    NEW,
    UNKNOWN;

    override fun toString(): String {
        return name.lowercase()
    }
}
