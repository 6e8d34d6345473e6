/*
 * Gson model of the user's cards, a nullable CreditCard list read from the cards key with no
 * default value.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.data.model.CreditCard

data class UserCreditCardResponse(
    @SerializedName("cards")
    @Expose
    val cards: List<CreditCard>?
) : CommonResult()
