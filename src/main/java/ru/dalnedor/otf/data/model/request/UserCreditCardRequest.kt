package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Запрос на список карт
 */
data class UserCreditCardRequest(
        @Expose @SerializedName("phone") val phone: String,
        @Expose @SerializedName("key") val key: String,
        @Expose @SerializedName("token_part") val randomString: String
): BaseRequest()
