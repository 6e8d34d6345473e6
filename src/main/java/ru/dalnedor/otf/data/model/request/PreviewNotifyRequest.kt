package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на просмотр информации о статусе заказе
 */
class PreviewNotifyRequest(
        @Expose @SerializedName("phone") val phone: String) : BaseRequest()
