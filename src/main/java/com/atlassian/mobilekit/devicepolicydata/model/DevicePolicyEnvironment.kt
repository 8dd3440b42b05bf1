/*
 * Two constants; @Keep stops code shrinking from removing or renaming them.
 */
package com.atlassian.mobilekit.devicepolicydata.model

import androidx.annotation.Keep

/**
 * The environment of the policy service a policy entry was fetched from.
 */
@Keep
enum class DevicePolicyEnvironment {
    PRODUCTION,
    STAGING
}
