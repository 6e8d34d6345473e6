/*
 * Fetches the user's cards from the API and publishes each stage through cardsData: Loading when
 * the request starts, then Success or Error from the Retrofit callback. Each request carries the
 * phone, a fresh random string, and an MD5 key built from the phone, a fixed text, the token and
 * that random string. A successful list is also stored in Repository.
 */
package ru.dalnedor.otf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.data.model.CreditCard
import ru.dalnedor.otf.data.model.request.UserCreditCardRequest
import ru.dalnedor.otf.data.model.response.UserCreditCardResponse
import ru.dalnedor.otf.data.network.API
import ru.dalnedor.otf.utils.RandomStringGenerator
import ru.dalnedor.otf.utils.toMD5String

class PaymentTypeEditActivityViewModel(
    private val api: API
): ViewModel() {

    val cardsData = MutableLiveData<DataViewState<List<CreditCard>>>()

    fun loadUserCards(phone: String, token: String?) {
        // Without a token no request is made and cardsData keeps its previous value.
        if (token == null) return
        cardsData.value = DataViewState.Loading
        // A new random string on each call makes the key differ from one request to the next.
        val randomString = RandomStringGenerator.generateRandomString()
        val hash = "${phone}SALT_PLACEHOLDER$token$randomString".toMD5String()
        api.getCards(
            UserCreditCardRequest(
                phone = phone,
                key = hash,
                randomString = randomString)
        ).enqueue(object : Callback<UserCreditCardResponse> {
            override fun onResponse(
                call: Call<UserCreditCardResponse>,
                response: Response<UserCreditCardResponse>) {
                // This fails on a non-2xx status, a missing body, or isSuccess not being true; the
                // error text prefers the server's errDescription and falls back to the HTTP
                // message.
                if (!response.isSuccessful || response.body()?.isSuccess != true) {
                    cardsData.value = DataViewState.Error(response.body()?.errDescription ?: response.message())
                    return
                }
                // A null card list becomes an empty one, so Success never carries null.
                val cards = response.body()?.cards ?: emptyList()
                cardsData.value = DataViewState.Success(cards)
                Repository.setUserCards(cards)
            }

            override fun onFailure(call: Call<UserCreditCardResponse>, t: Throwable) {
                cardsData.value = DataViewState.Error(t.message)
            }
        })
    }
}
