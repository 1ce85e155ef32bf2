package ru.talrifen.cards

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase as FrameworkSqlDatabase

/**
 * Adds the column with default 0 so existing rows satisfy NOT NULL.
 */
class CardCvcMigration: DatabaseMigration(1, 2) {
    override fun migrate(database: SupportSqlDatabase) {
        (database as FrameworkSqlDatabase).delegate.execSQL("ALTER TABLE `Card`" +
                "ADD COLUMN cvcConfirmRequired INTEGER NOT NULL DEFAULT 0")
    }
}
