/*
 * Gson model of pickup points from the items key, defaulting to an empty list; unlike the others,
 * it does not extend CommonResult.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.data.model.PickupPoint

data class PickupPointsResponse(
    @SerializedName("items")
    @Expose
    var points: List<PickupPoint> = listOf()
)
