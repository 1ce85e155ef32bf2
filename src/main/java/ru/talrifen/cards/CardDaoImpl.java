/*
 * Stores saved card items in the Card table through Room. insert binds each item's fields to one
 * compiled statement. findAll reads rows back into items and emits a fresh list whenever the table
 * changes. delete, deleteAll and replaceAll remove or swap rows. Each write runs in its own
 * transaction, which commits only when the work returns normally and rolls back on an exception.
 * The two delete statements are shared compiled statements, so every use pairs acquire with
 * release.
 */
package ru.talrifen.cards;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.Flowable;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

public final class CardDaoImpl extends CardDao {
    /**
     * Every statement, query and transaction below goes through this database, and findAll's
     * change tracking is registered on it too.
     */
    public final RoomDatabase database;

    /**
     * Compiles the insert once and binds each SavedCardItem to it, writing the nine columns in the
     * order the column list names them.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * A shared statement hands out one compiled statement for reuse, so a caller must release what
     * it acquires before the next caller can take it.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByValueStatement;

    public CardDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an item that has not been saved yet leaves
                // its key to the database; OR FAIL makes a constraint conflict abort the insert
                // with an exception.
                return "INSERT OR FAIL INTO `Card`(`id`,`ibId`,`value`,`isExpired`,`primary`,`cvcConfirmRequired`,`creationDate`,`info_logoFile`,`info_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Object item) {
                final SavedCardItem value = (SavedCardItem) item;
                boolean _tmp;
                stmt.bindLong(1, value.getId());
                if (value.ibId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.ibId);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                // Booleans are stored as 1 or 0, matching the != 0 test findAll applies when
                // reading them back.
                _tmp = value.isExpired();
                stmt.bindLong(4, _tmp ? 1L : 0L);
                _tmp = value.isPrimary();
                stmt.bindLong(5, _tmp ? 1L : 0L);
                _tmp = value.isCvcConfirmRequired();
                stmt.bindLong(6, _tmp ? 1L : 0L);
                stmt.bindLong(7, value.getCreationDate());
                // A null info writes NULL to both info columns, and so does a LogoInfo whose two
                // fields are both null, so findAll reads either back as a null info.
                final LogoInfo _tmpInfo = value.getInfo();
                if (_tmpInfo != null) {
                    if (_tmpInfo.logoFile == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpInfo.logoFile);
                    }
                    if (_tmpInfo.name == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpInfo.name);
                    }
                } else {
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Card";
                return _query;
            }
        };
        this.deleteByValueStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Card WHERE value == ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final SavedCardItem card) {
        this.database.beginTransaction();
        try {
            // Returns the row id of the new row; if the insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls it back.
            long _result = insertionAdapter.insertAndReturnId(card);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flowable<List<SavedCardItem>> findAll() {
        final String _sql = "SELECT * FROM Card";
        // No arguments are bound, so the query is acquired with 0 and reused on every re-run of
        // the callable until finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs again each time the Card table is reported changed, so subscribers get
        // a new full list after every insert or delete.
        return RxRoom.createFlowable(this.database, new String[]{"Card"}, new Callable<List<SavedCardItem>>() {
            @Override
            public List<SavedCardItem> call() {
                // The read runs in a transaction so all rows come from one state, and the cursor
                // is closed before that transaction ends.
                database.beginTransaction();
                try {
                    final Cursor _cursor = database.query(_statement);
                    try {
                        // Indexes are looked up by name once per run; a missing column throws
                        // rather than reading the wrong one.
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfIbId = _cursor.getColumnIndexOrThrow("ibId");
                        final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                        final int _cursorIndexOfIsExpired = _cursor.getColumnIndexOrThrow("isExpired");
                        final int _cursorIndexOfPrimary = _cursor.getColumnIndexOrThrow("primary");
                        final int _cursorIndexOfCvcConfirmRequired = _cursor.getColumnIndexOrThrow("cvcConfirmRequired");
                        final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creationDate");
                        final int _cursorIndexOfInfoLogoFile = _cursor.getColumnIndexOrThrow("info_logoFile");
                        final int _cursorIndexOfInfoName = _cursor.getColumnIndexOrThrow("info_name");
                        // Presized from the row count; an empty table yields an empty list, not
                        // null.
                        final List<SavedCardItem> _result = new ArrayList<SavedCardItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final SavedCardItem _item;
                            final String _tmpIbId;
                            _tmpIbId = _cursor.getString(_cursorIndexOfIbId);
                            final String _tmpValue;
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                            final boolean _tmpIsExpired;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsExpired);
                            _tmpIsExpired = _tmp != 0;
                            final boolean _tmpPrimary;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfPrimary);
                            _tmpPrimary = _tmp_1 != 0;
                            final boolean _tmpCvcConfirmRequired;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCvcConfirmRequired);
                            _tmpCvcConfirmRequired = _tmp_2 != 0;
                            final long _tmpCreationDate;
                            _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                            final LogoInfo _tmpInfo;
                            // Info is null only when both columns are NULL; a name with no logo
                            // file still gives a LogoInfo, with a null logo file.
                            if (_cursor.isNull(_cursorIndexOfInfoLogoFile) && _cursor.isNull(_cursorIndexOfInfoName)) {
                                _tmpInfo = null;
                            } else {
                                final String _tmpLogoFile;
                                _tmpLogoFile = _cursor.getString(_cursorIndexOfInfoLogoFile);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfInfoName);
                                _tmpInfo = new LogoInfo(_tmpLogoFile,_tmpName);
                            }
                            _item = new SavedCardItem(_tmpIbId,_tmpValue,_tmpIsExpired,_tmpPrimary,_tmpInfo,_tmpCvcConfirmRequired,_tmpCreationDate);
                            // The id is not a constructor argument, so it is set after the item is
                            // built.
                            _item.setId(_cursor.getLong(_cursorIndexOfId));
                            _result.add(_item);
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query when the callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public void delete(final String value) {
        // Acquired before the transaction and released in the finally after it ends, so the
        // statement goes back even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteByValueStatement.acquire();
        this.database.beginTransaction();
        try {
            // Every row whose value equals the argument is removed, not just the first.
            _stmt.bindString(1, value);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteByValueStatement.release(_stmt);
        }
    }

    @Override
    public void replaceAll(final List<SavedCardItem> items) {
        this.database.beginTransaction();
        try {
            // Whatever the base replaceAll does runs in this one transaction, so if it throws
            // partway, all of its changes roll back and the old rows stay.
            super.replaceAll(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        final SupportSQLiteStatement _frameworkStmt = _stmt;
        try {
            _frameworkStmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
            throw e;
        }
        database.endTransaction();
        // Free the shared statement only if it is the one this pool hands out
        deleteAllStatement.release(_stmt);
    }

}
