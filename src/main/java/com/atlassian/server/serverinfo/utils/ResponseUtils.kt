package com.atlassian.server.serverinfo.utils

import retrofit2.Response

/**
 * True when OkHttp followed at least one redirect (3xx) before this response.
 */
fun Response<*>.wasRedirected(): Boolean =
    generateSequence(raw().priorResponse) { it.priorResponse }.any { it.isRedirect }
