/*
 * Gson-mapped notification holding an id, image URL, title, message, an optional action type, a
 * date and a read flag.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id is a var; actionType defaults to null when the object is built in Kotlin, and date stays
 * an unparsed string.
 */
data class Notify(
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("imageUrl")
    val imageUrl: String,
    @Expose
    @SerializedName("title")
    val title: String,
    @Expose
    @SerializedName("message")
    val message: String,
    @Expose
    @SerializedName("actionType")
    val actionType: String? = null,
    @Expose
    @SerializedName("date")
    val date: String,
    @Expose
    @SerializedName("isRead")
    val isRead: Boolean
)
