/*
 * Creates the tables that a subclass lists in getTables when the database is made, and again on
 * any version change. It then hands out one CoreDao per table class, built on first request and
 * cached.
 */
package ru.tinkoff.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.tinkoff.core.db.dao.CoreDao;

/**
 * The core library's ORMLite database of a set of table classes: it creates the tables and hands
 * out one {@link CoreDao} per table.
 */
public abstract class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Keyed by table class and touched only inside the synchronized getCoreDao, so its lock guards
     * the map.
     */
    private final Map<Class<?>, CoreDao<?>> coreDaos = new HashMap<>();

    public DbHelper(Context context, String databaseName, int databaseVersion, int configFileId) {
        super(context, databaseName, null, databaseVersion, configFileId);
    }

    /**
     * The table classes this database holds.
     */
    protected abstract Class<?>[] getTables();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : getTables()) {
                // createTableIfNotExists skips tables that already exist, so a repeated run adds
                // only missing tables and keeps existing rows and columns as they are.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden callback can't declare SQLException, so the failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; it drops nothing and alters no columns, whatever
        // the two versions are.
        onCreate(database, connectionSource);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> CoreDao<T> getCoreDao(Class<T> clazz) {
        // The unchecked cast holds because each entry is put under the class its CoreDao was built
        // for.
        CoreDao<T> coreDao = (CoreDao<T>) coreDaos.get(clazz);
        if (coreDao == null) {
            try {
                Dao<T, Long> dao = getDao(clazz);
                coreDao = new CoreDao<>(dao);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            // Stored only after getDao succeeds, so a failure leaves no entry and the next call
            // tries again.
            coreDaos.put(clazz, coreDao);
        }
        return coreDao;
    }
}
