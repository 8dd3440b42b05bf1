package com.atlassian.server.analytics.api.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table after the class, so the DAO queries rely on "ServerAnalyticEventDb". An id
 * of 0 lets Room assign a new one on insert.
 */
@Entity
data class ServerAnalyticEventDb(
  // Database ID
  @PrimaryKey(autoGenerate = true) var id: Int = 0,

  // Event name
  @ColumnInfo(name = "event_type")
  var name: String = "",

  @ColumnInfo(name = "event_properties")
  var properties: String = "",

  // client reported time
  @ColumnInfo(name = "client_time")
  var clientTime: Long = 0,

  // app version
  @ColumnInfo(name = "app_version")
  var appVersion: String = "",

  // mobile OS
  @ColumnInfo(name = "os")
  var os: String = "",

  // mobile OS version
  @ColumnInfo(name = "os_version")
  var osVersion: String = "",

  // device model definition
  @ColumnInfo(name = "device_model")
  var deviceModel: String = ""
)
