/*
 * ORMLite entity for the public database's cache timestamp table, holding a generated id, an
 * indexed key and the last save time in milliseconds.
 */
package ru.talrifen.mcp.repository.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Таймстамп кэша для таблиц публичной БД.
 */
@DatabaseTable
public class PublicDatabaseCacheTimestamp implements Serializable, CacheTimestamp {

    /**
     * Set by the database on insert; createOrUpdate relies on it to tell new rows from stored
     * ones.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(index = true)
    private String key;
    @DatabaseField
    private Long timestamp;

    /**
     * Needed by ORMLite and by CacheTimestampService, which creates rows through reflection.
     */
    public PublicDatabaseCacheTimestamp() {
    }

    public PublicDatabaseCacheTimestamp(@NonNull String categoryCode) {
        this.key = categoryCode;
    }

    @Override
    @Nullable
    public String getKey() {
        return key;
    }

    @Override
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
        return "PublicDbCacheTimestamp" + "{"
                + "id=" + id
                + ", key='" + key + '\''
                + ", timestamp=" + timestamp
                + '}';
    }

}
