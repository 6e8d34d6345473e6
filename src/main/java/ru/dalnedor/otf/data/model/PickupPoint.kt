/*
 * Gson-mapped pickup location where only id and name are required and every other field may be
 * null.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude arrive as strings, unlike the doubles in OtfLocation, so they must be
 * parsed before numeric use; optional fields default to null when the object is built in Kotlin.
 */
data class PickupPoint(
    @Expose
    @SerializedName("id")
    val id: Int,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("description")
    val description: String? = null,
    @Expose
    @SerializedName("phone")
    val phone: String? = null,
    @Expose
    @SerializedName("longitude")
    val longitude: String? = null,
    @Expose
    @SerializedName("latitude")
    val latitude: String? = null,
    @Expose
    @SerializedName("stoplist")
    val stopList: List<String>? = null
)
