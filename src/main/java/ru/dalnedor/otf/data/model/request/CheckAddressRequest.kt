package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на проверку адреса
 */
class CheckAddressRequest(
        @Expose @SerializedName("street") val street: String, // название улицы
        @Expose @SerializedName("home") val building: String // номер здания
) : BaseRequest()
