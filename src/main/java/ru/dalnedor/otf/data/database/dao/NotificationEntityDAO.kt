/*
 * Gives Room access to the notifications table. Both reads return at most the 30 newest rows,
 * newest first by the generated tableId, either for one appID or across all apps.
 */
package ru.dalnedor.otf.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.dalnedor.otf.data.database.entity.NotificationEntity

@Dao
interface NotificationEntityDAO {

    @Query("SELECT * FROM notifications WHERE appID = :appID ORDER BY tableId DESC LIMIT 30")
    fun getProjectPushList(appID: String): MutableList<NotificationEntity>

    @Query("SELECT * FROM notifications ORDER BY tableId DESC LIMIT 30")
    fun getAll(): MutableList<NotificationEntity>

    @Insert
    suspend fun insert(entity: NotificationEntity): Long

    @Update
    suspend fun update(entity: NotificationEntity)

    @Delete
    suspend fun delete(entity: NotificationEntity)

    @Query("DELETE FROM notifications")
    suspend fun deleteAll()

}
