/*
 * Decides whether the last saved basket's delivery choice can be restored and emits at most one
 * result per call through a channel-backed flow. The saved basket and address list are read once
 * at construction, so checkSavedData reflects settings as of then. send suspends until a collector
 * of restoreDataFlow receives.
 */
package ru.dalnedor.otf.data.repository

import android.content.Context

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.model.DeliveryType
import ru.dalnedor.otf.core.settings.Settings

class LastBasketRepository(context: Context) {

    private val lastSavedBasket = Settings.getLastSavedBasket(context)
    private val savedAddresses = Settings.getAddressList(context)
    private val _restoreDataFlow = Channel<RestoreBasketData>()
    val restoreDataFlow = _restoreDataFlow.receiveAsFlow()

    suspend fun checkSavedData() {
        val basket = lastSavedBasket ?: return
        // Looked up for every delivery type; a basket without a pickup point uses ID -1.
        val pointSelfDelivery = Repository.getPointSelfDeliveryByID(basket.pickupPoint?.id ?: -1)
        when (basket.deliveryType) {
            DeliveryType.DELIVERY -> {
                val address = basket.deliveryAddress
                if (address != null) {
                    // A delivery address is restored only if a saved address has the same
                    // fullName.
                    if (savedAddresses.any { it.fullName == address.fullName }) {
                        _restoreDataFlow.send(RestoreBasketData(DeliveryType.DELIVERY, address, null))
                    }
                }
            }
            DeliveryType.PICKUP, DeliveryType.INDOORS -> {
                if (pointSelfDelivery != null) {
                    _restoreDataFlow.send(RestoreBasketData(basket.deliveryType!!, null, pointSelfDelivery))
                }
            }
            null -> {}
        }
    }
}
