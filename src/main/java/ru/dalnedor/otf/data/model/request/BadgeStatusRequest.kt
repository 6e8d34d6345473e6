package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на получение статуса бейджа
 */
class BadgeStatusRequest(
        @Expose @SerializedName("phone") val phone: String): BaseRequest()
