/*
 * Gson response model reading the "bonuses" field as a Float, on top of CommonResult.
 */
package ru.dalnedor.otf.core.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BonusResponse(
    @SerializedName("bonuses")
    @Expose
    var bonuses: Float
) : CommonResult()
