/*
 * Gson model wrapping a single Notify object read from the notify key; it extends CommonResult but
 * is not a data class.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.data.model.Notify

class NotifyResponse(
    @SerializedName("notify")
    @Expose
    val notify: Notify
) : CommonResult()
