/*
 * Saved-card data access: abstract members, a BIN prefix query, and replaceAll, which clears the
 * table and then inserts each card in order.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.CardBin
import io.reactivex.Flowable
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom

abstract class CardDao {

  abstract fun insert(item: SavedCardItem): Long

  abstract fun deleteAll()

  abstract fun delete(value: String)

  abstract fun findAll(): Flowable<List<SavedCardItem>>

  // Cards whose value starts with the given BIN
  fun findByBin(bin: CardBin): Flowable<List<SavedCardItem>> {
    // The trailing % makes LIKE a prefix match, so a BIN of 123456 binds 123456%.
    val value = bin.value + "%"
    val impl = this as CardDaoImpl
    val query = RoomSQLiteQuery.acquire("SELECT * FROM Card WHERE value LIKE ?", 1)
    if (value == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, value)
    }
    // RxRoom emits the list again whenever the Card table changes.
    return RxRoom.createFlowable(impl.database, arrayOf("Card"), CardListQuery(impl, query))
  }

  open fun replaceAll(cards: List<SavedCardItem>) {
    deleteAll()
    for (car in cards) {
      insert(car)
    }
  }
}
