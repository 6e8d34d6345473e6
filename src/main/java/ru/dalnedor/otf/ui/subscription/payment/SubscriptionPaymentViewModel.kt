/*
 * Fetches the payment page URL for the user's stored phone and publishes it as a three-state
 * LiveData. getSubscriptionUrl sets Loading, then the repository callback turns its result into
 * Success or Error.
 */
package ru.dalnedor.otf.ui.subscription.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.data.repository.SubscriptionRepository
import ru.dalnedor.otf.ui.base.BaseViewModel

class SubscriptionPaymentViewModel(
    app: Application,
    private val subscriptionRepository: SubscriptionRepository
) : BaseViewModel(app) {

    /**
     * Assigned through value, so the repository callback must run on the main thread.
     */
    val urlData = MutableLiveData<DataViewState<String>>()

    fun getSubscriptionUrl() {
        urlData.value = DataViewState.Loading

        val userPhone = Settings.getUserPhone(getApplication<Application>())

        subscriptionRepository.getSubscriptionUrl(
            phone = userPhone
        ) {
            when (it.isSuccess) {
                true -> {
                    // A reply flagged successful but without a URL still becomes an Error, with a
                    // fixed message and no code.
                    if (it.paymentUrl != null) {
                        urlData.value = DataViewState.Success(it.paymentUrl)
                    } else {
                        urlData.value = DataViewState.Error("Ошибка получения данных")
                    }
                }
                // On failure, the server's description and error code are both passed on to the
                // view.
                false -> urlData.value = DataViewState.Error(it.errDescription, it.errorCode)
            }
        }
    }

}
