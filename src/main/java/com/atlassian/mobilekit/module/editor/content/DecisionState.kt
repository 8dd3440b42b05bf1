/*
 * DECIDED is the only state a decision item can carry, and its label is its name.
 */
package com.atlassian.mobilekit.module.editor.content

/**
 * State of a decision item, stored in its "state" attr by label.
 */
enum class DecisionState(val label: String) {
    DECIDED("DECIDED")
}
