/*
 * Declares a single constant, so CONFLUENCE is the only valid name and has ordinal 0.
 */
package com.atlassian.android.common

/**
 * The server product an app talks to. Stored and passed around by [name].
 */
enum class Product {
    CONFLUENCE
}
