/*
 * Room migration from schema version 2 to 3 that adds a maskedLicensePlate TEXT column to the Fine
 * table, left NULL in existing rows.
 */
package ru.talrifen.cards

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class FineMaskedPlateMigration : Migration(2, 3) {

  override fun migrate(database: SupportSQLiteDatabase) {
    database.apply {
      execSQL(
        "ALTER TABLE `Fine`"
            + " ADD COLUMN maskedLicensePlate TEXT"
      )
    }
  }
}
