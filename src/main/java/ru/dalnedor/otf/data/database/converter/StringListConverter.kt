/*
 * Stores a list of strings as one JSON array text, for example ["a","b"], and parses it back. A
 * null list is written as "null".
 */
package ru.dalnedor.otf.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringListConverter {

    @TypeConverter
    fun listFromString(value: String): List<String> {
        val listType: Type = object : TypeToken<List<String>>() {
        }.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun stringFromList(list: List<String>?): String {
        return Gson().toJson(list)
    }
}
