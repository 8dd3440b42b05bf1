/*
 * Declares a sealed result type whose only members are the empty ResultType subclasses Items and
 * Groups.
 */
package com.atlassian.mobilekit.module.atlaskit.components.multiselect

sealed class MultiSelectQueryResult {
    sealed class ResultType {
        class Items: ResultType()
        class Groups: ResultType()
    }
}
