/*
 * Pairs a StoryAction kind with a string id, both decoded from JSON.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoryButtonAction(

    @SerializedName("action")
    @Expose
    val action: StoryAction,

    @SerializedName("id")
    @Expose
    val id: String,
)
