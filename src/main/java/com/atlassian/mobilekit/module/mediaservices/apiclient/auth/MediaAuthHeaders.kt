package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

/**
 * Class used as @HeaderMap in retrofit calls.
 */
class MediaAuthHeaders(headers: Map<String, String>) : Map<String, String> by headers
