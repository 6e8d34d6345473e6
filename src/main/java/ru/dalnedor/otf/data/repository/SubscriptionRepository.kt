/*
 * Requests a subscription URL for a phone number through the API asynchronously. The callback
 * receives exactly one response in every case, either the server's body or a failure response
 * built here.
 */
package ru.dalnedor.otf.data.repository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.data.model.SubscriptionRequest
import ru.dalnedor.otf.data.model.response.SubscriptionUrlResponse
import ru.dalnedor.otf.data.network.API

class SubscriptionRepository(private val api: API) {

    fun getSubscriptionUrl(phone: String, callback: (SubscriptionUrlResponse) -> Unit) {
        val request = SubscriptionRequest(phone)
        api.getSubscriptionUrl(request)
            .enqueue(object : Callback<SubscriptionUrlResponse> {
                override fun onResponse(
                    call: Call<SubscriptionUrlResponse>,
                    response: Response<SubscriptionUrlResponse>
                ) {
                    // A null body, from an unsuccessful HTTP status or an empty reply, becomes a
                    // failure response with a fixed message, so the caller only needs to check
                    // success.
                    if (response.body() != null) {
                        callback(response.body()!!)
                    } else {
                        val errorResponse = SubscriptionUrlResponse()
                        errorResponse.success = false
                        errorResponse.errDescription = "Ответ от сервера не получен"
                        callback(errorResponse)
                    }
                }

                // Network and conversion errors also become a failure response, carrying the
                // exception's localized message.
                override fun onFailure(call: Call<SubscriptionUrlResponse>, t: Throwable) {
                    val response = SubscriptionUrlResponse()
                    t.printStackTrace()
                    response.success = false
                    response.errDescription = t.localizedMessage
                    callback(response)
                }
            })
    }
}
