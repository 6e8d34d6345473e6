package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на получение стоп листа для определенного адреса
 */
class StopListByAddressRequest(
        @Expose @SerializedName("street") val street: String, // название улицы
        @Expose @SerializedName("house") val house: String // номер дома
) : BaseRequest()
