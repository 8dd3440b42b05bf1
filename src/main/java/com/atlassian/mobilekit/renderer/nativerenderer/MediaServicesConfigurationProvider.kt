/*
 * Supplies a MediaServicesConfiguration on request for media rendering.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration

interface MediaServicesConfigurationProvider {
    fun getConfiguration(): MediaServicesConfiguration
}
