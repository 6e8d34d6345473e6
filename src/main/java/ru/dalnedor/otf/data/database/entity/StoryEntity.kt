/*
 * Row of the story table, keyed by the story id. Its content and buttons are stored as JSON text
 * through the database's converters, and toStory copies every field into the Story model.
 */
package ru.dalnedor.otf.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.dalnedor.otf.data.model.Story
import ru.dalnedor.otf.data.model.StoryButton
import ru.dalnedor.otf.data.model.StoryGravity

@Entity(tableName = "story")
data class StoryEntity(
    @PrimaryKey
    val id: Int,
    val preview: String,
    val content: List<String>,
    val gravity: StoryGravity,
    var buttons: List<StoryButton>,
    var isViewed: Boolean = false
) {

    fun toStory(): Story =
        Story(id = id, preview = preview, content = content, isViewed = isViewed, gravity = gravity, buttons = buttons)

}
