/*
 * Converts a stored event row into the network model, with the caller's parser turning the stored
 * properties string into a map; all other fields copy across unchanged.
 */
@file:JvmName("ServerAnalyticEventKt")

package com.atlassian.server.analytics.api.model

import com.atlassian.server.analytics.api.api.ServerAnalyticEventDb

fun ServerAnalyticEventDb.toNetworkTransportModel(propertiesParser: (String) -> Map<String, Any>) =
  ServerAnalyticEvent(name, propertiesParser(properties), clientTime, appVersion, os, osVersion, deviceModel)
