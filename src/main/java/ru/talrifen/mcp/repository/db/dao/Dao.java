package ru.talrifen.mcp.repository.db.dao;

import ru.talrifen.mcp.repository.db.DbManager;
import ru.tinkoff.core.db.dao.CoreDao;

/**
 * Hands out the table access of a table class from the database that holds it.
 */
public final class Dao {

    private Dao() {
    }

    /**
     * Two steps: the helper of the database holding the class, then that helper's dao for it.
     */
    public static <T> CoreDao<T> get(DbManager dbManager, Class<T> clazz) {
        return dbManager.getDbHelper(clazz).getCoreDao(clazz);
    }
}
