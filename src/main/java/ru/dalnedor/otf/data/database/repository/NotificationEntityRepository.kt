/*
 * Wraps a notification DAO. Reads return the DAO's lists directly on the caller's thread. Each
 * write exists both as a suspend function and as a fire-and-forget variant that runs the same
 * write in a GlobalScope future.
 */
package ru.dalnedor.otf.data.database.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import ru.dalnedor.otf.data.database.dao.NotificationEntityDAO
import ru.dalnedor.otf.data.database.entity.NotificationEntity

/**
 * Репозиторий для работы с объектом уведомлений
 */
class NotificationEntityRepository(private val dao: NotificationEntityDAO) {

    fun getAll(): List<NotificationEntity> = dao.getAll()

    fun getProjectPushes(appID: String): List<NotificationEntity> = dao.getProjectPushList(appID)

    suspend fun insert(entity: NotificationEntity) {
        dao.insert(entity)
    }

    fun insertPush(entity: NotificationEntity) {
        // The future is not kept, so this returns before the insert finishes and the caller never
        // sees its result or exceptions.
        GlobalScope.future { insert(entity) }
    }

    suspend fun update(entity: NotificationEntity) {
        dao.update(entity)
    }

    fun updatePush(entity: NotificationEntity) {
        GlobalScope.future { update(entity) }
    }

}
