/*
 * Gson model of an address check reply; isAddressInZone stays null when the addressInZone key is
 * absent or null.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult

data class CheckAddressResponse(
    @SerializedName("addressInZone")
    @Expose
    val isAddressInZone: Boolean? = null
) : CommonResult()
