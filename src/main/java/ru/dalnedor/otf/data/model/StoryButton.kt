/*
 * Describes one story button: its label text, optional text and background colours, which may both
 * be null, and the action it carries.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoryButton(

    @SerializedName("text")
    @Expose
    val text: String,

    @SerializedName("textColor")
    @Expose
    val textColor: String?,

    @SerializedName("backgroundColor")
    @Expose
    val backgroundColor: String?,

    @SerializedName("action")
    @Expose
    val action: StoryButtonAction,
)
