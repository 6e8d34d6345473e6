/*
 * Holds one story decoded from JSON, with its content list, gravity and buttons, and maps it onto
 * a StoryEntity for storage.
 */
package ru.dalnedor.otf.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.dalnedor.otf.data.database.entity.StoryEntity

data class Story(
    @SerializedName("id")
    @Expose
    val id: Int,

    @SerializedName("preview")
    @Expose
    val preview: String,

    @SerializedName("content")
    @Expose
    val content: List<String>,

    @SerializedName("isViewed")
    @Expose
    val isViewed: Boolean,

    @SerializedName("gravity")
    @Expose
    val gravity: StoryGravity,

    @SerializedName("buttons")
    @Expose
    val buttons: List<StoryButton>,

    ) {

    /**
     * The order here differs from the declaration order, with isViewed moved last, so reordering
     * either constructor silently breaks the mapping.
     */
    fun toEntity() = StoryEntity(
        id,
        preview,
        content,
        gravity,
        buttons,
        isViewed
    )
}
