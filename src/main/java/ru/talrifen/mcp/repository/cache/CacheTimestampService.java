/*
 * Keeps one save-time row per cache key in an ORMLite table of type T and answers whether that
 * time is still within a given lifetime. Writers call updateCacheStamp after refreshing data and
 * readers call isCacheActual before trusting it; both find the row by key through getFromDb.
 */
package ru.talrifen.mcp.repository.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.talrifen.mcp.business.managers.base.SingleDaoManager;
import ru.tinkoff.core.db.dao.CoreDao;

/**
 * @param <T> класс сущности для хранения таймстампов
 */
class CacheTimestampService<T extends CacheTimestamp> extends SingleDaoManager<T> implements CacheManager {

    /**
     * Must equal the column name of the key field in the timestamp entities.
     */
    private static final String KEY_FIELD_NAME = "key";

    private final Class<T> timestampClass;

    public CacheTimestampService(Class<T> clazz) {
        super(clazz);
        this.timestampClass = clazz;
    }

    /**
     * Сохранение текущего времени для переданного ключа
     */
    @Override
    @WorkerThread
    public void updateCacheStamp(@NonNull String key) throws SQLException {
        // An existing row keeps its id and gets a new time; a missing one is built through
        // reflection, and createOrUpdate then inserts or updates it by id.
        T timestamp = getFromDb(key);
        if (timestamp != null) {
            timestamp.setTimestamp(getCurrentMillis());
        } else {
            timestamp = createCacheTimestamp(key);
            timestamp.setTimestamp(getCurrentMillis());
        }
        ((CoreDao) getDao()).createOrUpdate(timestamp);
    }

    /**
     * Проверка актуальности кэша для переданного ключа
     */
    @WorkerThread
    @Override
    public boolean isCacheActual(@NonNull String key, long cacheExpirationMillis) throws SQLException {
        T timestamp = getFromDb(key);
        // A missing row, or one whose time was never set, counts as stale.
        if (timestamp == null || timestamp.getTimestamp() == null) {
            return false;
        }

        long cacheTime = timestamp.getTimestamp();
        long currentTime = getCurrentMillis();
        // Example: saved at 1000 with lifetime 500, current time 1400 gives true, 1600 gives
        // false; a saved time ahead of the clock (current 900) also gives false.
        boolean isTimestampCorrect = cacheTime <= currentTime;
        boolean isTimestampActual = currentTime <= cacheTime + cacheExpirationMillis;
        return isTimestampCorrect && isTimestampActual;
    }

    /**
     * Удаляет таймстамп для переданного ключа.
     *
     * @return количество удаленных записей.
     */
    @WorkerThread
    @Override
    public int deleteCacheStamp(@NonNull String key) throws SQLException {
        // Removes every row with this key and returns how many were deleted.
        DeleteBuilder<T, Long> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq(KEY_FIELD_NAME, key);
        return deleteBuilder.delete();
    }

    /**
     * Удаляет таймстамп для всех ключей в таблице.
     */
    @WorkerThread
    @Override
    public void clearAll() {
        getDao().deleteAll();
    }

    protected T createCacheTimestamp(String key) {
        try {
            // Needs an accessible no-argument constructor on T; any reflection failure becomes a
            // RuntimeException.
            T entity = timestampClass.newInstance();
            entity.setKey(key);
            return entity;
        } catch (Exception ex) {
            throw new RuntimeException("Can't create timestamp instance", ex);
        }
    }

    @Nullable
    @WorkerThread
    private T getFromDb(@NonNull String key) throws SQLException {
        QueryBuilder<T, Long> queryBuilder = getDao().queryBuilder();
        queryBuilder.where().eq(KEY_FIELD_NAME, key);
        List<T> timestamps = queryBuilder.query();
        // The key column is indexed but not unique, so if several rows share a key only the first
        // returned is used.
        return timestamps != null && !timestamps.isEmpty() ? timestamps.get(0) : null;
    }

    private long getCurrentMillis() {
        return System.currentTimeMillis();
    }

}
