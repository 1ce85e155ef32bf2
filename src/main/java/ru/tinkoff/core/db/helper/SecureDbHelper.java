package ru.tinkoff.core.db.helper;

import android.content.Context;

/**
 * The app's secure database of the given table classes, opened with a key. SQLCipher is not
 * served, so the key is kept and the database is a plain SQLite one.
 */
public class SecureDbHelper extends DbHelper {

    private final String cryptKey;
    private final Class<?>[] tables;

    public SecureDbHelper(Context context, String databaseName, int databaseVersion, int configFileId,
                          String cryptKey, Class<?>[] tables) {
        super(context, databaseName, databaseVersion, configFileId);
        this.cryptKey = cryptKey;
        // The array is kept as passed, not copied, so changing it later changes which tables
        // onCreate makes.
        this.tables = tables;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    @Override
    protected Class<?>[] getTables() {
        return tables;
    }
}
