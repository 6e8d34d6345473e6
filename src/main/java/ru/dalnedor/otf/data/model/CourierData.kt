/*
 * Groups an order number with the courier's position, the route endpoints and status fields, all
 * of which may be null.
 */
package ru.dalnedor.otf.data.model

data class CourierData(
    val orderNumber: String,
    val courierLocation: OtfLocation?,
    val pointLocation: OtfPoint?,
    val status: Int?,
    val statusTitle: String?,
    val statusSubtitle: String?
)
