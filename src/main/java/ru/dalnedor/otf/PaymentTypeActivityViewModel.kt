package ru.dalnedor.otf

import androidx.lifecycle.ViewModel
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.data.model.CreditCard

class PaymentTypeActivityViewModel : ViewModel() {

    // Hands out a mutable copy of the user's cards
    private val _userCards = Repository.getUserCards() ?: emptyList()
    /**
     * Each read builds a new list, so callers can change it without affecting the source.
     */
    val userCards get() = _userCards.toMutableList()

}
