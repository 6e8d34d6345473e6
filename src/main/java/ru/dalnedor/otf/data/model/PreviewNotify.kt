/*
 * Holds a notification preview decoded by Gson, each field bound to the JSON key in its
 * SerializedName, and turns it into a NotificationEntity for the database layer.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.data.database.entity.NotificationEntity

data class PreviewNotify(

    @SerializedName("id")
    @Expose
    var id: Int,

    @SerializedName("imageUrl")
    @Expose
    val imageUrl: String,

    @SerializedName("title")
    @Expose
    val title: String,

    @SerializedName("message")
    @Expose
    val message: String,

    @SerializedName("actionType")
    @Expose
    val actionType: String? = null,

    @SerializedName("date")
    @Expose
    val date: String,

    @SerializedName("isRead")
    @Expose
    val isRead: Boolean,

) {
    /**
     * Arguments are positional, so their order must match NotificationEntity's constructor: a
     * fixed 0 goes first, ahead of the server id, and appID goes last.
     */
    fun toDatabaseEntity(appID: String) = NotificationEntity(
        0,
        id,
        imageUrl,
        title,
        message,
        actionType,
        date,
        isRead,
        appID
    )
}
