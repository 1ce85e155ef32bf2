/*
 * Room-backed store for BannerItem rows of the Banner table: it inserts one item, deletes all
 * rows, runs the base class's replaceCards as one transaction, and streams the table as a
 * Flowable. The constructor builds the insertion adapter and the shared DELETE statement once,
 * against the same database, and every call reuses them. Each write wraps its work in
 * beginTransaction and endTransaction and marks success only after the work returns. If the work
 * throws, the transaction is left unmarked and is rolled back.
 */
package ru.talrifen.cards;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class CardsTransactionImpl extends CardsTransaction {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<BannerItem> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public CardsTransactionImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BannerItem>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites any row that clashes on a unique key. nullif stores a
                // bound 0 as NULL, so an item whose timestamp is 0 gets a NULL id instead of 0.
                return "INSERT OR REPLACE INTO `Banner`(`id`,`imageUrl`,`title`,`text`,`href`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BannerItem value) {
                // The timestamp fills the id column, and provideCards reads id back into the
                // timestamp.
                stmt.bindLong(1, value.getTimestamp());
                stmt.bindString(2, value.getImageUrl());
                stmt.bindString(3, value.getTitle());
                stmt.bindString(4, value.getText());
                stmt.bindString(5, value.getHref());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Banner";
            }
        };
    }

    @Override
    public void insertVehicle(final BannerItem vehicle) {
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(vehicle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void replaceVehicles() {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends, so it is handed back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void replaceCards(final List<BannerItem> cards) {
        this.database.beginTransaction();
        try {
            // Whatever the base implementation writes commits or rolls back as one unit.
            super.replaceCards(cards);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flowable<List<BannerItem>> provideCards() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Banner", 0);
        // Room re-runs this callable each time the Banner table is invalidated, so each write
        // above makes the stream emit a fresh list. An empty table emits an empty list.
        return RxRoom.createFlowable(this.database, new String[]{"Banner"}, new Callable<List<BannerItem>>() {
            @Override
            public List<BannerItem> call() {
                final Cursor _cursor = database.query(_statement);
                try {
                    final List<BannerItem> _result = new ArrayList<BannerItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BannerItem _item = new BannerItem(
                                _cursor.getString(_cursor.getColumnIndexOrThrow("imageUrl")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("text")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("href")));
                        _item.setTimestamp(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is acquired once per provideCards call and released only when this
                // callable is finalized.
                _statement.release();
            }
        });
    }
}
