/*
 * Room migration from schema version 1 to 2 that adds a non-null integer column cvcConfirmRequired
 * to Card, with existing rows set to 0.
 */
package ru.talrifen.cards

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CardCvcMigration: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `Card`" +
                "ADD COLUMN cvcConfirmRequired INTEGER NOT NULL DEFAULT 0")
    }
}
