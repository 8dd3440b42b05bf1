/*
 * Reads all remaining bytes of a stream into one array.
 */
package com.atlassian.mobilekit.javaextensions

import java.io.InputStream

fun InputStream.toByteArray(): ByteArray = readBytes()
