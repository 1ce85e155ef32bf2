package ru.tinkoff.core.db.helper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Database helpers of the core library.
 */
public final class DbHelperUtils {

    private DbHelperUtils() {
    }

    /**
     * The first column of every row of the cursor (e.g. table names from sqlite_master).
     */
    public static List<String> getTables(Cursor cursor) {
        List<String> names = new ArrayList<>();
        // Reads from the cursor's current position to the end; the cursor is left open for the
        // caller.
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        return names;
    }
}
