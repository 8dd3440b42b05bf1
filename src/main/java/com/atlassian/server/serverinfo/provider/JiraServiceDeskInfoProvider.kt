/*
 * Decides whether the service desk supports commenting on approvals by fetching its info and
 * checking that its version is strictly newer than 5.7.0. Any exception thrown while fetching or
 * comparing is caught and returned as Result.Failure instead of being rethrown.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.server.serverinfo.service.JiraServiceDeskInfoService
import com.atlassian.server.serverinfo.utils.Result

class JiraServiceDeskInfoProvider(private val serviceDeskInfoService: JiraServiceDeskInfoService) {

    suspend fun isApprovalCommentingSupported(): Result<Boolean> {
        return try {
            val version = serviceDeskInfoService.getServiceDeskInfo()

            // Strictly greater, so exactly 5.7.0 gives false while 5.7.1 or 5.10 gives true.
            Result.Success(compareVersions(version.version, JSD_VERSION_5_7) > 0)
        } catch (exception: Throwable) {
            Result.Failure(null, exception)
        }
    }

    // Compares dotted version strings part by part as numbers; non-numeric parts count as 0.
    private fun compareVersions(first: String, second: String): Int {
        val firstParts = first.split(".").map { it.toIntOrNull() ?: 0 }
        val secondParts = second.split(".").map { it.toIntOrNull() ?: 0 }
        for (index in 0 until maxOf(firstParts.size, secondParts.size)) {
            // Missing trailing parts count as 0, so "5.7" equals "5.7.0".
            val difference = firstParts.getOrElse(index) { 0 }.compareTo(secondParts.getOrElse(index) { 0 })
            if (difference != 0) {
                return difference
            }
        }
        return 0
    }

    companion object {
        private const val JSD_VERSION_5_7 = "5.7.0"
    }
}
