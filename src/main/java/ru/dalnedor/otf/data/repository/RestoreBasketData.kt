/*
 * Groups a delivery type with an optional address and an optional pickup point into one immutable
 * value.
 */
package ru.dalnedor.otf.data.repository

import ru.dalnedor.otf.core.model.Address
import ru.dalnedor.otf.core.model.DeliveryType
import ru.dalnedor.otf.data.model.PickupPoint

data class RestoreBasketData(
    val deliveryType: DeliveryType,
    val address: Address?,
    val pickupPoint: PickupPoint?,
)
