/*
 * Picks the timestamp table that tracks cache freshness for an entity class: classes in the public
 * database table list get PublicDatabaseCacheTimestamp, those in the secure list get
 * SecureDatabaseCacheTimestamp, and any other class raises IllegalArgumentException.
 */
package ru.talrifen.mcp.repository.cache;

import java.util.Arrays;

import ru.talrifen.mcp.repository.db.helper.McpPublicDbHelper;
import ru.talrifen.mcp.repository.db.helper.McpSecureDbHelper;

public class CacheManagerFactory {

    public <T> CacheTimestampService createCacheManager(Class<T> clazz) {
        final CacheTimestampService cacheTimestampService;
        // The public list is checked first, so a class in both lists uses the public table;
        // matching is by exact Class equality, so subclasses are not found.
        if (isPublicDatabaseTable(clazz)) {
            cacheTimestampService = new CacheTimestampService<>(PublicDatabaseCacheTimestamp.class);
        } else if (isSecureDatabaseTable(clazz)) {
            cacheTimestampService = new CacheTimestampService<>(SecureDatabaseCacheTimestamp.class);
        } else {
            throw new IllegalArgumentException("Couldn't find related table for class = " + clazz);
        }
        return cacheTimestampService;
    }

    private boolean isPublicDatabaseTable(Class<?> clazz) {
        return Arrays.asList(McpPublicDbHelper.PUBLIC_TABLES).contains(clazz);
    }

    private boolean isSecureDatabaseTable(Class<?> clazz) {
        return Arrays.asList(McpSecureDbHelper.SECURE_TABLES).contains(clazz);
    }
}
