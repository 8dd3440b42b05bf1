/*
 * Lists the presence states a PresenceView can show, each with its attribute integer.
 */
package com.atlassian.mobilekit.module.atlaskit.components

enum class Presence(val xmlValue: Int) {
    NONE(-1),
    ONLINE(0),
    BUSY(1),
    OFFLINE(2),
    FOCUS(3),
    LOADING(4),
    INVALID(5),
    CUSTOM(6)
}
