package ru.tinkoff.core.db.helper;

import android.content.Context;

/**
 * The app's public (not encrypted) database; the app sets its table classes once at start.
 */
public class PublicDbHelper extends DbHelper {

    public static Class<?>[] PUBLIC_TABLES = {};

    public PublicDbHelper(Context context, String databaseName, int databaseVersion, int configFileId) {
        super(context, databaseName, databaseVersion, configFileId);
    }

    public static void setTables(Class<?>[] tables) {
        // Must run before the database is first created or upgraded, since onCreate takes its
        // tables from here.
        PUBLIC_TABLES = tables;
    }

    @Override
    protected Class<?>[] getTables() {
        return PUBLIC_TABLES;
    }
}
