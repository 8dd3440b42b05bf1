/*
 * Declares an interface with no members, so any class can implement it as a type.
 */
package com.atlassian.mobilekit.module.core.analytics.model

interface GASv3TenantIdentifier
