/*
 * Maps each avatar status to the integer its XML attribute uses; NONE's -1 lies outside the
 * 0-based values of real statuses.
 */
package com.atlassian.mobilekit.module.atlaskit.components

/**
 * The status shown on an avatar; xmlValue is the value of the "status" attribute (NONE when
 * absent).
 */
enum class Status(val xmlValue: Int) {
    NONE(-1),
    APPROVED(0),
    DECLINED(1),
    LOCKED(2)
}
