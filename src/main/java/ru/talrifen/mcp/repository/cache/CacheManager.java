package ru.talrifen.mcp.repository.cache;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.sql.SQLException;

/**
 * Менеджер кэша, работающий через время. Позволяет сохранить время,
 * а также проверить не истекло ли оно.
 */
public interface CacheManager {

    /**
     * Stores the current time for the key, creating the record if absent.
     */
    @WorkerThread
    void updateCacheStamp(@NonNull String key) throws SQLException;

    /**
     * True only while the stored stamp is not in the future and has not aged past
     * cacheExpirationMillis.
     */
    @WorkerThread
    boolean isCacheActual(@NonNull String key, long cacheExpirationMillis) throws SQLException;

    @WorkerThread
    int deleteCacheStamp(@NonNull String key) throws SQLException;

    @WorkerThread
    void clearAll();

}
