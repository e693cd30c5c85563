/*
 * Opens the app's single Room database, which holds the custom card and baseline tables at schema
 * version 7 and hands out one DAO for each table. A companion object keeps one shared instance,
 * built lazily on first use under a lock, so every caller gets the same database. Upgrades from
 * version 5 or 6 go through the explicit migrations; any other version change rebuilds the
 * database empty.
 */
package sollatix.com.planningcards.dbutils

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.model.BaselineItemDao
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.custom.model.CustomCardItemDao

@Database(entities = [CustomCardItem::class, BaselineItem::class], version = 7, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun customDao() : CustomCardItemDao
    abstract fun baselineDao() : BaselineItemDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null
        /**
         * Creates the baseline table that exists from version 6; IF NOT EXISTS makes a repeated
         * run harmless.
         */
        private val MIGRATION_5_6 : Migration = object : Migration (5,6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'baseline_items' ('_ID' INTEGER NOT NULL PRIMARY KEY DEFAULT 0, 'baseline_list_position' INTEGER NOT NULL DEFAULT -1, 'baseline_value' TEXT NOT NULL, 'baseline_title' TEXT NOT NULL, 'baseline_slogan' TEXT NOT NULL, 'baseline_description' TEXT NOT NULL, 'baseline_acceptance' TEXT NOT NULL, 'baseline_bg_color' INT NOT NULL);")
            }
        }
        /**
         * Removes the table left from an earlier schema; IF EXISTS keeps this from failing when
         * the table is absent.
         */
        private val MIGRATION_6_7 : Migration = object : Migration (6,7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS 'purchase_table'")
            }
        }
        private fun buildDatabase(context: Context) : AppDatabase {
            // A missing migration path, such as from version 4, falls back to dropping and
            // recreating all tables, so stored cards are lost.
            return Room.databaseBuilder(context, AppDatabase::class.java, "planning-cards-db").addMigrations(MIGRATION_5_6).addMigrations(MIGRATION_6_7).fallbackToDestructiveMigration().build()
        }

        /**
         * Double-checked locking: the fast path skips the lock once INSTANCE is set, and the
         * re-check inside the lock stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context) : AppDatabase {
            return INSTANCE ?: synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = buildDatabase(context)
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
