package ru.talrifen.cards

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

/**
 * Moves the schema from version 3 to version 4.
 */
internal class CardCreationDateMigration : Migration(3, 4){

    /**
     * Adds creationDate with default 0, so existing rows from version 3 get 0 and the NOT NULL
     * constraint holds.
     */
    override fun migrate(database: SupportSQLiteDatabase) = (database as FrameworkSQLiteDatabase).delegate.execSQL("ALTER TABLE `Card`" +
            "ADD COLUMN creationDate INTEGER NOT NULL DEFAULT 0")
}
