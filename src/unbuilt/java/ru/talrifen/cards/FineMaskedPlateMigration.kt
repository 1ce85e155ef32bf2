package ru.talrifen.cards

/**
 * Moves the schema from version 2 to 3.
 */
class FineMaskedPlateMigration : hi(2, 3) {

  override fun a(database: ri) {
    (database as wi).d.apply {
      // The new column is nullable TEXT, so rows already stored get null.
      execSQL(
        "ALTER TABLE `Fine`"
            + " ADD COLUMN maskedLicensePlate TEXT"
      )
    }
  }
}
