/*
 * Marker listener type with no methods that DevicePolicyData accepts.
 */
package com.atlassian.mobilekit.devicepolicydata

interface DevicePolicyFeatureFlagChangeListener
