/*
 * Network form of an analytic event, with properties held as a map instead of text.
 */
package com.atlassian.server.analytics.api.model

data class ServerAnalyticEvent(
  var name: String,
  var properties: Map<String, Any>,
  var clientTime: Long,
  var appVersion: String,
  var os: String,
  var osVersion: String,
  var deviceModel: String
)
