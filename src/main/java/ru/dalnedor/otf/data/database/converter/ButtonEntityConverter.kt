/*
 * Turns story button lists, gravity values and button actions into JSON text and back, so Room can
 * keep each of them in a single text column. Each from/to pair must stay symmetric: whatever Gson
 * writes is exactly what it later reads.
 */
package ru.dalnedor.otf.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.dalnedor.otf.data.model.StoryButton
import ru.dalnedor.otf.data.model.StoryButtonAction
import ru.dalnedor.otf.data.model.StoryGravity

class ButtonEntityConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromStoryButtonList(value: List<StoryButton>?): String? {
        // A null list is written as the text "null", and the matching read of that text gives back
        // null.
        return gson.toJson(value)
    }

    @TypeConverter
    fun toStoryButtonList(value: String?): List<StoryButton>? {
        // The anonymous TypeToken keeps the StoryButton element type at runtime. With a plain List
        // class, Gson would return generic maps instead of buttons.
        val listType = object : TypeToken<List<StoryButton>>() {}.type
        return gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromStoryGravity(gravity: StoryGravity): String {
        return gson.toJson(gravity)
    }

    @TypeConverter
    fun toStoryGravity(gravityJson: String): StoryGravity {
        return gson.fromJson(gravityJson, StoryGravity::class.java)
    }

    @TypeConverter
    fun fromStoryButtonAction(action: StoryButtonAction): String {
        return gson.toJson(action)
    }

    @TypeConverter
    fun toStoryButtonAction(actionJson: String): StoryButtonAction {
        return gson.fromJson(actionJson, StoryButtonAction::class.java)
    }

}
