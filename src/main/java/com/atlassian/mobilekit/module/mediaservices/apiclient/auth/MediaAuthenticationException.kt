package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

import java.io.IOException

/**
 * No media API credentials could be had for a request. An IOException, so that it travels through
 * OkHttp calls like any other request failure.
 */
class MediaAuthenticationException(message: String) : IOException(message)
