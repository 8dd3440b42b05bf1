/*
 * from compares labels ignoring case, so "done" and "Done" both give DONE. A null label equals no
 * label and gives null.
 */
package com.atlassian.mobilekit.module.editor.content

/**
 * State of a task item, stored in its "state" attr by label.
 */
enum class ActionState(val label: String) {
    TODO("TODO"),
    DONE("DONE");

    companion object {
        /**
         * Matches the label ignoring case; an unknown or null label gives null.
         */
        fun from(label: String?): ActionState? = values().firstOrNull { it.label.equals(label, true) }
    }
}
