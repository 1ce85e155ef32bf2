package ru.talrifen.mcp.repository.db.helper;

import ru.tinkoff.core.db.helper.DbHelper;

/**
 * Returns the helper for the database that holds the given table class.
 */
public interface DbHelperProvider {

    /**
     * @param clazz secure or public table class
     * @return dbHelper which connect to database with related table class
     */
    DbHelper getDbHelper(final Class<?> clazz);
}
