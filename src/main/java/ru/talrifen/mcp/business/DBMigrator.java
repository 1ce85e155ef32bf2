package ru.talrifen.mcp.business;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.repository.McpPrefs;

/**
 * Marks that the public database was upgraded, so that the next start finishes the migration; the
 * upgrade itself keeps the supported tables and creates the missing ones.
 */
public final class DBMigrator {

    private DBMigrator() {
    }

    public static void saveMigrateInfo(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only an upgrade sets the flag; a call with the same or a lower version leaves it as it
        // is.
        if (oldVersion < newVersion) {
            DependencyGraphContainer.graph().getPrefsManager().savePref(McpPrefs.MIGRATE_STATUS.getValue(), true);
        }
    }

    public static void migrate() {
        // Deleting the flag marks the migration as finished, so the next start does not run it
        // again.
        DependencyGraphContainer.graph().getPrefsManager().delete(McpPrefs.MIGRATE_STATUS.getValue());
    }
}
