package com.atlassian.server.auth.login

/**
 * Converts a stored site row to the [ServerInstance] the log-in screens use.
 */
fun fromEntity(entity: ServerInstanceEntity): ServerInstance = ServerInstance(
    title = entity.title,
    baseUrl = entity.baseUrl,
    skipInfo = entity.skipInfo,
    isMdmInstance = entity.isMdmInstance,
    addedDate = entity.addedDate
)

/**
 * Converts a [ServerInstance] to the row that stores it.
 */
fun toEntity(instance: ServerInstance): ServerInstanceEntity = ServerInstanceEntity(
    baseUrl = instance.baseUrl,
    title = instance.title,
    skipInfo = instance.skipInfo,
    isMdmInstance = instance.isMdmInstance,
    addedDate = instance.addedDate
)
