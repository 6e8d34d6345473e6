/*
 * Gson model of a reply carrying a PreviewNotify list, read from the list key into
 * previewNotifyList.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.data.model.PreviewNotify

class PreviewNotifyResponse(
    @SerializedName("list")
    @Expose
    val previewNotifyList: List<PreviewNotify>
) : CommonResult()
