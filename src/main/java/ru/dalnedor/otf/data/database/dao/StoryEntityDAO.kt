/*
 * Gives Room access to the story table. insertStory uses REPLACE, so an incoming story whose id
 * already exists overwrites the stored row in full, including its isViewed flag.
 */
package ru.dalnedor.otf.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.dalnedor.otf.data.database.entity.StoryEntity

@Dao
interface StoryEntityDAO {

    @Query("SELECT * FROM story")
    fun getStories(): MutableList<StoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStory(stories: List<StoryEntity>)

    @Query("SELECT * FROM story WHERE preview = :preview")
    suspend fun getStory(preview: String?): StoryEntity?

    @Update
    suspend fun updateStory(story: StoryEntity)

}
