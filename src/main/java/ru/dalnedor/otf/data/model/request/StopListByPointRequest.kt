package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на получение стоп листа для точки самовывоза
 */
class StopListByPointRequest(
        @Expose @SerializedName("idPointSelfDelivery") val pointId: Int // id точки самовывоза
) : BaseRequest()
