package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на удаление банковской карты
 */
data class DeleteCreditCardRequest(
        @Expose @SerializedName("phone") val phone: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("card_id") val cardId: Int,
        @Expose @SerializedName("token_part") val tokenPart: String
): BaseRequest()
