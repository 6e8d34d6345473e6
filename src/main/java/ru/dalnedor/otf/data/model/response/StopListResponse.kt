/*
 * Gson model of a stop list, holding integer lists read from the products and modifiers keys, each
 * defaulting to null.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult

class StopListResponse(
    @SerializedName("products")
    @Expose
    val products: List<Int>? = null,
    @SerializedName("modifiers")
    @Expose
    val modifiers: List<Int>? = null
) : CommonResult()
