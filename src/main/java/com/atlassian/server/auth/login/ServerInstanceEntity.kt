/*
 * Room table row for a server instance keyed by baseUrl, so inserting the same URL again replaces
 * its earlier row.
 */
package com.atlassian.server.auth.login

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = DatabaseConfig.EntityNames.ServerInstances)
data class ServerInstanceEntity(
    @PrimaryKey
    val baseUrl: String,
    val title: String,
    val skipInfo: Boolean,
    var isMdmInstance: Boolean,
    val addedDate: DateTime
)
