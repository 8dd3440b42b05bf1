/*
 * Reads recent server instances from the DAO, converting each entity with fromEntity, and saves
 * new ones through rotated insertion.
 */
package com.atlassian.server.auth.login

open class LastKnownServerInstancesStore(private val dao: RecentInstancesDao) {

    open suspend fun read(): List<ServerInstance> {
        return dao.getRecentServerInstances().map { fromEntity(it) }
    }

    open suspend fun save(instance: ServerInstance) {
        dao.insertRotated(toEntity(instance))
    }
}
