/*
 * Marker type with no members, held by DevicePolicyData.
 */
package com.atlassian.mobilekit.devicepolicydata

internal interface Clock
