/*
 * Abstract Room database that hands out four data access objects through abstract accessors, each
 * returning a different type.
 */
package ru.tinkoff.mcp.data.db

import androidx.room.RoomDatabase
import ru.talrifen.cards.CardDao
import ru.talrifen.cards.CardsTransaction
import ru.talrifen.cards.DocumentDao
import ru.talrifen.cards.FineRepositoryBase

abstract class AppDatabase : RoomDatabase() {
    abstract fun vehicleDao(): DocumentDao
    abstract fun billDao(): CardsTransaction
    abstract fun paymentDao(): CardDao
    abstract fun fieldDao(): FineRepositoryBase
}
