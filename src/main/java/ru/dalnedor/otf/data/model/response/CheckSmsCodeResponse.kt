/*
 * Gson model of the SMS code check reply, reading the client_token key into a non-null clientToken
 * string.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult

data class CheckSmsCodeResponse(
    @SerializedName("client_token")
    @Expose
    val clientToken: String
) : CommonResult()
