/*
 * Chooses which animation animateIndicatorTransition plays when an indicator changes.
 */
package com.atlassian.mobilekit.module.atlaskit.components

/**
 * How an avatar indicator changes: from one value to another, from nothing to a value, or from a
 * value to nothing.
 */
enum class TransitionType {
    BETWEEN_VALUES,
    SET_VALUE,
    REMOVE_VALUE
}
