/*
 * Gson response model holding the text of the "message" field, on top of CommonResult.
 */
package ru.dalnedor.otf.core.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MsgDeliveryOverloaded(
    @SerializedName("message")
    @Expose
    val message: String
) : CommonResult()
