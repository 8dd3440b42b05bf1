package com.atlassian.server.auth.exceptions

import java.io.IOException

/**
 * A stored session cookie holds characters that can't go into an HTTP header, so the request
 * can't be sent. An [IOException], so HTTP clients report it as a failed call.
 */
class NonAsciiCookieException : IOException("The session cookie holds non-ASCII characters")
