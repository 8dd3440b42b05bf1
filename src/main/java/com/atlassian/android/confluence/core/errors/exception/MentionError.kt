/*
 * AppExpectedError subtype with a protected constructor that passes an explicit null cause.
 */
package com.atlassian.android.confluence.core.errors.exception

class MentionError protected constructor() : AppExpectedError(null)
