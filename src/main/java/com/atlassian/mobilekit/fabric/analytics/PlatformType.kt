/*
 * Only one platform value exists, so every event reports "mobileNative".
 */
package com.atlassian.mobilekit.fabric.analytics

/**
 * Where the editor or renderer runs; [typeNameString] is the value sent as the "platform"
 * attribute.
 */
enum class PlatformType(val typeNameString: String) {
    NATIVE("mobileNative")
}
