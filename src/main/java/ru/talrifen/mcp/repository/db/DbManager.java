/*
 * Picks the database helper for an entity class. getDbHelper checks the class against the secure
 * table list, then against the public one, and returns the matching helper. Each helper is built
 * on first request and cached in a static field, so every DbManager instance shares it. The
 * constructor first runs initDb, which registers the helper classes with both ORMLite managers and
 * loads the SQLCipher native libraries before any helper can be opened. Subclasses may override
 * the two init methods to supply their own helpers.
 */
package ru.talrifen.mcp.repository.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.sqlcipher.android.apptools.OpenHelperManager;

import javax.inject.Singleton;

import net.sqlcipher.database.SQLiteDatabase;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.repository.db.helper.DbHelperProvider;
import ru.talrifen.mcp.repository.db.helper.McpPublicDbHelper;
import ru.talrifen.mcp.repository.db.helper.McpSecureDbHelper;
import ru.tinkoff.core.db.helper.DbHelper;
import ru.tinkoff.core.db.helper.PublicDbHelper;
import ru.tinkoff.core.db.helper.SecureDbHelper;

@Singleton
public class DbManager implements DbHelperProvider {
    @NonNull
    private final Context context;
    /**
     * Static, so a helper built through one DbManager is returned by any later instance; it stays
     * null until the first matching request.
     */
    private static DbHelper secureDbHelper;
    private static DbHelper publicDbHelper;

    public DbManager(@NonNull final Context context) {
        this.context = context;
        initDb();
    }

    /**
     * @param clazz secure or public table class
     * @return dbHelper which connect to database with related table class
     */
    @Override
    public synchronized DbHelper getDbHelper(final Class<?> clazz) {
        // Classes are compared by identity, so a subclass of a listed table class does not match
        // and falls through to the exception.
        for (Class<?> secureTable : McpSecureDbHelper.SECURE_TABLES) {
            if (secureTable == clazz) {
                if (secureDbHelper == null) {
                    secureDbHelper = initSecureDbHelper();
                }
                return secureDbHelper;
            }
        }
        // This check reads the library's PublicDbHelper.PUBLIC_TABLES list, not
        // McpPublicDbHelper.PUBLIC_TABLES directly.
        for (Class<?> publicTable : PublicDbHelper.PUBLIC_TABLES) {
            if (publicTable == clazz) {
                if (publicDbHelper == null) {
                    publicDbHelper = initPublicDbHelper();
                }
                return publicDbHelper;
            }
        }
        throw new IllegalArgumentException("Couldn't find related DbHelper for class = " + clazz);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers have run.
     */
    protected void initDb() {
        PublicDbHelper.setTables(McpPublicDbHelper.PUBLIC_TABLES);
        OpenHelperManager.setOpenHelperClass(SecureDbHelper.class);
        com.j256.ormlite.android.apptools.OpenHelperManager.setOpenHelperClass(PublicDbHelper.class);
        // SQLCipher needs its native libraries loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(context);
        // When the debug resource flag is true, this system property turns on ORMLite's debug
        // logging.
        if (context.getResources().getBoolean(R.bool.cb_debug)) {
            System.setProperty("log.tag.ORMLite", "DEBUG");
        }
    }

    /**
     * As written this returns null, so getDbHelper returns null for a secure class and tries to
     * build the helper again on every call, because the cache stays null.
     */
    @Nullable
    protected DbHelper initSecureDbHelper() {
        return null;
    }

    @NonNull
    protected DbHelper initPublicDbHelper() {
        return new McpPublicDbHelper(context);
    }
}
