/*
 * Row of the notifications table, stored per appID and converted into the PreviewNotify model.
 */
package ru.dalnedor.otf.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.dalnedor.otf.data.model.PreviewNotify

@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true)
    var tableId: Int,
    var id: Int,
    val imageUrl: String,
    val title: String,
    val message: String,
    val actionType: String? = null,
    val date: String,
    var isRead: Boolean,
    var appID: String,
) {

    /**
     * The conversion drops tableId and appID.
     */
    fun toPreviewNotify() =
        PreviewNotify(id, imageUrl, title, message, actionType, date, isRead)

}
