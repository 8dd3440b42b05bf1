/*
 * Abstract Throwable base for these errors, whose optional cause defaults to null for subclasses.
 */
package com.atlassian.android.confluence.core.errors.exception

abstract class AppExpectedError(cause: Throwable? = null) : Throwable(cause)
