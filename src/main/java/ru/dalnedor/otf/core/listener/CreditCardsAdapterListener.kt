/*
 * Callback invoked to signal that an adapter has become empty.
 */
package ru.dalnedor.otf.core.listener

interface CreditCardsAdapterListener {
    fun onAdapterEmpty()
}
