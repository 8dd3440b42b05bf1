/*
 * Constants only, grouped by kind, so each table name is written once and shared.
 */
package com.atlassian.server.auth.login

/**
 * Names of the log-in library's tables in the app's Room database.
 */
object DatabaseConfig {

    object EntityNames {
        /** Recently used sites, one row per base URL. */
        const val ServerInstances = "instance_entities"
    }
}
