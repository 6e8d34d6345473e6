/*
 * Gson model of a bonus card reply, mapping the bonusCardURL and bonusCardCode keys onto nullable
 * string fields that default to null.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult

data class BonusCardResponse(
    @SerializedName("bonusCardURL")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("bonusCardCode")
    @Expose
    val bonusCardCode: String? = null
) : CommonResult ()
