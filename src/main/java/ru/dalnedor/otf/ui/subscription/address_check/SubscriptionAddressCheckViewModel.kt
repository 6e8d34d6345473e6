/*
 * Asks the injected API whether a street and building lie inside the service zone, and publishes
 * the result on addressCheckData. Observers see Loading first, then a Success holding the in-zone
 * flag, or an Error. The field selectedStreetID is only stored for callers and is not read by this
 * code.
 */
package ru.dalnedor.otf.ui.subscription.address_check

import android.app.Application

import androidx.lifecycle.MutableLiveData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.data.model.request.CheckAddressRequest
import ru.dalnedor.otf.data.model.response.CheckAddressResponse
import ru.dalnedor.otf.data.network.API
import ru.dalnedor.otf.ui.base.BaseViewModel

class SubscriptionAddressCheckViewModel(app: Application, private val api: API) : BaseViewModel(app) {

    /**
     * For each checkAddress call, this is set to Loading at once and later set to exactly one
     * Success or Error from the callback.
     */
    val addressCheckData = MutableLiveData<DataViewState<Boolean>>()

    var selectedStreetID: String? = null

    fun checkAddress(street: String, building: String) {
        addressCheckData.value = DataViewState.Loading
        val request = CheckAddressRequest(street, building)
        // The call is enqueued asynchronously. On Android, Retrofit delivers callbacks on the main
        // thread, which is why value is assigned directly instead of posted.
        api.checkAddress(request).enqueue(object : Callback<CheckAddressResponse> {
            override fun onResponse(call: Call<CheckAddressResponse>, response: Response<CheckAddressResponse>) {
                // A reply without a body always ends in the same generic error message, whatever
                // its HTTP status.
                if (response.body() != null) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.isSuccess()) {
                                // If a successful reply has no isAddressInZone flag, the address
                                // is treated as outside the zone and false is emitted.
                                addressCheckData.value = DataViewState.Success(it.isAddressInZone ?: false)
                            } else {
                                addressCheckData.value = DataViewState.Error(
                                    it.errDescription,
                                    it.errorCode
                                )
                            }
                        } ?: run {
                            addressCheckData.value = DataViewState.Error("Произошла ошибка")
                        }
                    } else {
                        // A non-2xx status that still carries a body reports that body's own error
                        // description and code.
                        addressCheckData.value = DataViewState.Error(
                            response.body()!!.errDescription,
                            response.body()!!.errorCode
                        )
                    }
                } else {
                    addressCheckData.value = DataViewState.Error("Произошла ошибка")
                }
            }

            override fun onFailure(call: Call<CheckAddressResponse>, t: Throwable) {
                // Network and conversion failures surface the throwable's localized message.
                addressCheckData.value = DataViewState.Error(t.localizedMessage)
            }
        })
    }

}
