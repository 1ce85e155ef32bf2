/*
 * Static accessor that obtains the CardsTransaction DAO from an AppDatabase through billDao().
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.db.AppDatabase

abstract class DatabaseFactory {

    companion object {

        @JvmStatic
        fun provideDao(db: AppDatabase): CardsTransaction {
            return db.billDao()
        }
    }
}
