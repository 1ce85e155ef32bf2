/*
 * Room migration from schema version 3 to 4 that adds a non-null integer creationDate column to
 * Card, filling existing rows with 0.
 */
package ru.talrifen.cards

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class CardCreationDateMigration : Migration(3, 4){

    override fun migrate(database: SupportSQLiteDatabase) = database.execSQL("ALTER TABLE `Card`" +
            "ADD COLUMN creationDate INTEGER NOT NULL DEFAULT 0")
}
