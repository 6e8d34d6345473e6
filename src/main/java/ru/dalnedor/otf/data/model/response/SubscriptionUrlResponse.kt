/*
 * Gson model of a subscription reply carrying an optional paymentUrl string, null when the key is
 * absent.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult

data class SubscriptionUrlResponse(
    @SerializedName("paymentUrl")
    @Expose
    val paymentUrl: String? = null
) : CommonResult()
