package ru.talrifen.cards;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Query helper whose result is either the cursor from the query or a fully materialized copy of
 * its rows.
 */
public class CursorUtils {

    /**
     * Runs the query. If {@code maybeCopy} is set and the result is a windowed cursor whose window
     * does not hold all rows (or the platform is older than API 23), the rows are copied into a
     * {@link MatrixCursor} and the original cursor is closed.
     */
    public static Cursor queryWithWindowCopy(RoomDatabase db, RoomQuery2 query, boolean maybeCopy, CancellationSignal signal) {
        Cursor cursor = db.query(query, signal);
        // Callers that opt out, and cursors without a window, get the query's cursor back
        // unchanged and must close it themselves.
        if (!maybeCopy || !(cursor instanceof AbstractWindowedCursor)) {
            return cursor;
        }
        AbstractWindowedCursor windowCursor = (AbstractWindowedCursor) cursor;
        final int rowsInCursor = windowCursor.getCount();
        // With no window yet, the window counts as holding every row, so only the API level can
        // force a copy.
        final int rowsInWindow = windowCursor.hasWindow() ?
                windowCursor.getWindow().getNumRows() : rowsInCursor;
        // Below API 23 every windowed result is copied; from 23 on, only a partial window forces a
        // copy, e.g. 500 of 2000 rows.
        if (Build.VERSION.SDK_INT < 23 || rowsInWindow < rowsInCursor) {
            MatrixCursor copy;
            try {
                copy = new MatrixCursor(
                        windowCursor.getColumnNames(), windowCursor.getCount()
                );
                // A freshly queried cursor sits before the first row, so this loop visits each row
                // exactly once.
                while (windowCursor.moveToNext()) {
                    Object[] newRow = new Object[windowCursor.getColumnCount()];
                    for (int i = 0; i < windowCursor.getColumnCount(); i++) {
                        // Each cell keeps its SQLite storage type: integers become Long, floats
                        // Double, blobs byte[]. An unknown type aborts the copy.
                        int type = windowCursor.getType(i);
                        switch (type) {
                            case Cursor.FIELD_TYPE_NULL:
                                newRow[i] = null;
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                newRow[i] = windowCursor.getLong(i);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                newRow[i] = windowCursor.getDouble(i);
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                newRow[i] = windowCursor.getString(i);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                newRow[i] = windowCursor.getBlob(i);
                                break;
                            default:
                                throw new IllegalStateException();
                        }
                    }
                    copy.addRow(newRow);
                }
            } finally {
                // The source cursor is closed even when copying throws, so on failure the caller
                // receives no cursor at all.
                windowCursor.close();
            }
            return copy;
        }
        return cursor;
    }

    /**
     * Reads the 4-byte database version stored at offset 60 of the db file's header.
     *
     * @param databaseFile The database file.
     * @return The database version
     * @throws IOException if the header cannot be read
     */
    public static int readDatabaseVersion(File databaseFile) throws IOException {
        int databaseVersion = 0;
        FileChannel channel = null;
        try {
            // ByteBuffer defaults to big-endian, so the four header bytes are read most
            // significant first.
            ByteBuffer buffer = ByteBuffer.allocate(4);
            channel = new FileInputStream(databaseFile).getChannel();
            // Shared lock on the version bytes only
            channel.tryLock(60, 4, /* shared */true);
            channel.position(60);
            int bytesRead = channel.read(buffer);
            // A file shorter than 64 bytes returns fewer bytes (or -1 at end of file) and is
            // rejected here.
            if (bytesRead != 4) {
                throw new IOException("Bad database header, unable to read 4 bytes at offset 60");
            }
            ((Buffer) buffer).rewind();
            databaseVersion = buffer.getInt();
        } finally {
            if (channel != null) {
                // Closing the channel also closes its FileInputStream and releases any lock held
                // on it.
                channel.close();
            }
        }
        return databaseVersion;
    }
}
