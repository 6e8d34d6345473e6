/*
 * Gson model holding the Story list read from the stories key, on top of CommonResult.
 */
package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.data.model.Story

data class StoriesResponse(
    @SerializedName("stories")
    @Expose
    val stories: List<Story>
) : CommonResult()
