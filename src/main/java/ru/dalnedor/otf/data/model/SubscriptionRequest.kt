/*
 * Request carrying one phone number under the key phone, built on BaseRequest.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.request.BaseRequest

data class SubscriptionRequest(

    @SerializedName("phone")
    @Expose
    val phone: String
) : BaseRequest()
