/*
 * Plain Throwable outside the AppExpectedError hierarchy, built with or without a message.
 */
package com.atlassian.android.confluence.core.errors.exception

class UnmappedError : Throwable {
    constructor() : super()

    constructor(message: String) : super(message)
}
