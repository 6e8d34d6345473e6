/*
 * Provides one shared Room database holding the notifications and story tables. Its string lists,
 * story buttons, gravity and button actions are stored as JSON text through the two registered
 * converters. Callers get the database from getInstance and then reach each table through its DAO
 * property.
 */
package ru.dalnedor.otf.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.dalnedor.otf.data.database.converter.ButtonEntityConverter
import ru.dalnedor.otf.data.database.converter.StringListConverter
import ru.dalnedor.otf.data.database.dao.NotificationEntityDAO
import ru.dalnedor.otf.data.database.dao.StoryEntityDAO
import ru.dalnedor.otf.data.database.entity.NotificationEntity
import ru.dalnedor.otf.data.database.entity.StoryEntity

@Database(entities = [NotificationEntity::class, StoryEntity::class], version = 1, exportSchema = false)
@TypeConverters(StringListConverter::class, ButtonEntityConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val dao: NotificationEntityDAO

    abstract val storyEntityDAO: StoryEntityDAO

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Every call takes the companion lock, so two threads racing on first use cannot each
            // build a database. Later calls return the cached INSTANCE.
            synchronized(this) {
                // The builder is given the application context rather than the caller's context,
                // because the result is cached for the life of the process.
                return INSTANCE ?: Room
                    .databaseBuilder(context.applicationContext, AppDatabase::class.java, "database")
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }

}
