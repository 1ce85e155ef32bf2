/*
 * Base for DAO managers whose stored data expires after a fixed lifetime. On construction it
 * obtains a timestamp service for the entity class from CacheManagerFactory and forwards every
 * stamp, check and delete call to it, adding the subclass's lifetime and, for the no-argument
 * forms, the subclass's default key.
 */
package ru.talrifen.mcp.repository.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.sql.SQLException;

import ru.talrifen.mcp.business.managers.base.SingleDaoManager;

/**
 * {@link SingleDaoManager} для сущности кэширование которых можно проверять по времени.
 *
 * @param <T> класс сущности
 */
public abstract class TimeLimitedCacheService<T> extends SingleDaoManager<T> {

    public static final long ONE_MINUTE = DateUtils.MINUTE_IN_MILLIS;
    public static final long ONE_HOUR = DateUtils.HOUR_IN_MILLIS;

    public static final long ONE_DAY = DateUtils.DAY_IN_MILLIS;

    public static final long ONE_WEEK = DateUtils.WEEK_IN_MILLIS;

    /**
     * Field initialisers run before the constructor body, so this is set by the time
     * createCacheManagerFor is called.
     */
    private final CacheManagerFactory cacheManagerFactory = new CacheManagerFactory();
    private final CacheManager cacheTimestampService;

    public TimeLimitedCacheService(@NonNull Class<T> clazz) {
        super(clazz);
        // Throws IllegalArgumentException if clazz is in neither database's table list; an
        // override of createCacheManagerFor runs here, before the subclass's own fields are set.
        cacheTimestampService = createCacheManagerFor(clazz);
    }

    protected CacheTimestampService createCacheManagerFor(Class<T> clazz) {
        return cacheManagerFactory.createCacheManager(clazz);
    }

    /**
     * Read on every check, e.g. ONE_DAY makes data stamped more than 86,400,000 ms ago stale.
     */
    protected abstract long getCacheLifetime();

    @Nullable
    protected abstract String getDefaultCacheKey();

    @WorkerThread
    protected void updateCacheStamp() throws SQLException {
        updateCacheStamp(checkAndGetDefaultKey());
    }

    @WorkerThread
    public void updateCacheStamp(@NonNull String cacheKey) throws SQLException {
        cacheTimestampService.updateCacheStamp(cacheKey);
    }

    @WorkerThread
    public boolean isCacheActual() throws SQLException {
        return isCacheActual(checkAndGetDefaultKey());
    }

    @WorkerThread
    public boolean isCacheActual(@NonNull String cacheKey) throws SQLException {
        return cacheTimestampService.isCacheActual(cacheKey, getCacheLifetime());
    }

    @WorkerThread
    public int deleteCacheStamp() throws SQLException {
        return deleteCacheStamp(checkAndGetDefaultKey());
    }

    @WorkerThread
    public int deleteCacheStamp(@NonNull String cacheKey) throws SQLException {
        return cacheTimestampService.deleteCacheStamp(cacheKey);
    }

    @NonNull
    private String checkAndGetDefaultKey() {
        String defaultCacheKey = getDefaultCacheKey();
        if (TextUtils.isEmpty(defaultCacheKey)) {
            throw new IllegalStateException("To use this method without key, getDefaultCacheKey must return not empty value");
        }
        return defaultCacheKey;
    }

    @WorkerThread
    public void clearAll() {
        cacheTimestampService.clearAll();
    }

}
