/*
 * ORMLite entity for the secure database's cache timestamp table, with the same columns as the
 * public one: generated id, indexed key and last save time in milliseconds.
 */
package ru.talrifen.mcp.repository.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Таймстамп кэша для таблиц защищенной БД.
 */
@DatabaseTable
public class SecureDatabaseCacheTimestamp implements Serializable, CacheTimestamp {

    /**
     * Filled in by the database when the row is first inserted, which lets createOrUpdate tell new
     * rows from stored ones.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(index = true)
    private String key;
    @DatabaseField
    private Long timestamp;

    /**
     * Used by ORMLite when loading rows and by CacheTimestampService when creating them through
     * reflection.
     */
    public SecureDatabaseCacheTimestamp() {
    }

    public SecureDatabaseCacheTimestamp(@NonNull String categoryCode) {
        this.key = categoryCode;
    }

    @Override
    @Nullable
    public String getKey() {
        return key;
    }

    @Override
    @Nullable
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SecureDbCacheTimestamp" + "{"
                + "id=" + id
                + ", key='" + key + '\''
                + ", timestamp=" + timestamp
                + '}';
    }

}
