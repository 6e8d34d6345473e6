/*
 * Places a story at TOP or BOTTOM via StoryPosition, with an integer padding.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoryGravity(

    @SerializedName("position")
    @Expose
    val position: StoryPosition,

    @SerializedName("padding")
    @Expose
    val padding: Int,
)
