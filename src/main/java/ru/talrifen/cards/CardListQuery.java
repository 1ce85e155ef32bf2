/*
 * Loads saved cards by running a Room query inside a transaction and turning each cursor row into
 * a SavedCardItem, with an optional LogoInfo built from two prefixed columns. Column indexes are
 * looked up once before the row loop. The cursor is closed before the transaction ends. The
 * transaction is marked successful only after every row has been mapped. finalize hands the query
 * back to Room.
 */
package ru.talrifen.cards;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;

public class CardListQuery implements Callable<List<SavedCardItem>> {
    public final CardDaoImpl database;
    public final RoomSQLiteQuery query;

    public CardListQuery(CardDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<SavedCardItem> call() {
        // The transaction is opened before the query so that the outer finally can always end it;
        // any exception thrown while reading skips setTransactionSuccessful.
        database.database.beginTransaction();
        List<SavedCardItem> cardList;
        try {
            int ibIdIndex;
            int valueIndex;
            int isExpiredIndex;
            int primaryIndex;
            int cvcIndex;
            int creationDateIndex;
            int idIndex;
            Cursor cursor = database.database.query(query);
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so a schema mismatch fails before any row is read.
                idIndex = cursor.getColumnIndexOrThrow("id");
                ibIdIndex = cursor.getColumnIndexOrThrow("ibId");
                valueIndex = cursor.getColumnIndexOrThrow("value");
                isExpiredIndex = cursor.getColumnIndexOrThrow("isExpired");
                primaryIndex = cursor.getColumnIndexOrThrow("primary");
                cvcIndex = cursor.getColumnIndexOrThrow("cvcConfirmRequired");
                creationDateIndex = cursor.getColumnIndexOrThrow("creationDate");
                int logoFileIndex = cursor.getColumnIndexOrThrow("info_logoFile");
                int nameIndex = cursor.getColumnIndexOrThrow("info_name");
                // The list is presized to the row count, so an empty result returns an empty list,
                // never null.
                cardList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String ibId = cursor.getString(ibIdIndex);
                    String value = cursor.getString(valueIndex);
                    boolean isExpired;
                    // Booleans are stored as integers and any nonzero value counts as true: 1
                    // gives true, 0 gives false.
                    isExpired = cursor.getInt(isExpiredIndex) != 0;
                    boolean primary = cursor.getInt(primaryIndex) != 0;
                    boolean cvcConfirmRequired = cursor.getInt(cvcIndex) != 0;
                    long creationDate = cursor.getLong(creationDateIndex);
                    LogoInfo logoInfo;
                    // The embedded logo info is absent only when both of its columns are null.
                    if (cursor.isNull(logoFileIndex) && cursor.isNull(nameIndex)) {
                        logoInfo = null;
                    } else {
                        // If only one of the two columns is null, a LogoInfo is still built, with
                        // null in that field.
                        String logoFile = cursor.getString(logoFileIndex);
                        String name = cursor.getString(nameIndex);
                        logoInfo = new LogoInfo(logoFile, name);
                    }
                    SavedCardItem card = new SavedCardItem(ibId, value, isExpired, primary, logoInfo, cvcConfirmRequired, creationDate);
                    // The id is not a constructor argument, so it is set after construction from
                    // the id column.
                    card.setId(cursor.getLong(idIndex));
                    cardList.add(card);
                }
                // This is reached only when every row has mapped without an exception.
                database.database.setTransactionSuccessful();
            } finally {
                cursor.close();
            }
        } finally {
            database.database.endTransaction();
        }
        return cardList;
    }

    @Override
    public void finalize() {
        // This runs when the object is garbage-collected, so the same query instance serves every
        // call() until then.
        query.release();
    }
}
