/*
 * Gson maps the card_id, card_title and card_type JSON keys onto this card; only id can be
 * reassigned, and type may be null.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditCard (
    @Expose
    @SerializedName("card_id")
    var id: Int,
    @Expose
    @SerializedName("card_title")
    val title: String,
    @Expose
    @SerializedName("card_type")
    val type: String?
)
