package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос уведомления по его id
 */
class NotifyRequest(
        @Expose @SerializedName("phone") val phone: String,
        @Expose @SerializedName("id") val id: Int
) : BaseRequest()
