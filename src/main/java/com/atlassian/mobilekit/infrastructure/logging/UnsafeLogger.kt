/*
 * A BaseLogger subtype that adds no behaviour of its own.
 */
package com.atlassian.mobilekit.infrastructure.logging

abstract class UnsafeLogger : BaseLogger()
