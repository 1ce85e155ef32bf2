/*
 * Helper for the unencrypted public database. It lists the entity classes stored there and the
 * table names that keep their data across schema upgrades. On upgrade it reads every table name
 * from sqlite_master and drops each one that is not on the kept list. Then it creates any entity
 * table that is missing, all in one transaction, and saves migration info only after that
 * transaction ends. clearAll empties five entity tables through DAOs built from the DbManager in
 * the dependency graph. The database name and version come from resources.
 */
package ru.talrifen.mcp.repository.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.Arrays;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.business.DBMigrator;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ViolationLocation;
import ru.talrifen.mcp.repository.cache.PublicDatabaseCacheTimestamp;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.repository.db.dao.Dao;
import ru.talrifen.tcsbase.model.Card;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.talrifen.tcsbase.model.banner.McpBanner;
import ru.tinkoff.core.db.helper.DbHelperUtils;
import ru.tinkoff.core.db.helper.PublicDbHelper;
import ru.tinkoff.core.model.operation.Option;
import ru.tinkoff.core.model.operation.Region;
import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.core.model.provider.ProviderGroup;

public final class McpPublicDbHelper extends PublicDbHelper {
    // tables kept (not dropped) on upgrade
    public static final String[] SUPORTABLE_PUBLIC_TABLES = {
        "penaltiesrequestbutch",
        "penaltypaymentbutch",
        "document",
        "penalty",
        "insurance"
    };

    /**
     * DatabaseConfigUtil writes these classes to the public_orm config, and DbManager.initDb
     * passes them to PublicDbHelper.setTables.
     */
    public static final Class<?>[] PUBLIC_TABLES = {
            Region.class,
            ProviderGroup.class,
            Provider.class,
            Field.class,
            Option.class,
            McpBanner.class,
            McpConfigs.class,
            FeedbackTopics.class,
            Card.class,
            Document.class,
            Penalty.class,
            Insurance.class,
            ViolationLocation.class,
            PublicDatabaseCacheTimestamp.class
    };

    /**
     * Arrays.asList returns a fixed-size view of the array, and contains matches case-sensitively,
     * so each entry must equal the name in sqlite_master exactly.
     */
    public static List<String> getSupportableTablesNames() {
        return Arrays.asList(SUPORTABLE_PUBLIC_TABLES);
    }


    /**
     * All five deletes share one try, so if one fails the exception is only printed and the
     * deletes after it are skipped.
     */
    public static void clearAll() {
        try {
            DbManager dbManager = DependencyGraphContainer.graph().getDbManager();
            Dao.get(dbManager, Document.class).deleteAll();
            Dao.get(dbManager, Penalty.class).deleteAll();
            Dao.get(dbManager, Insurance.class).deleteAll();
            Dao.get(dbManager, Card.class).deleteAll();
            Dao.get(dbManager, ViolationLocation.class).deleteAll();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raising the version resource above the stored version makes ORMLite call onUpgrade on the
     * next open.
     */
    public McpPublicDbHelper(@NonNull final Context context) {
        super(context,
                context.getString(R.string.cd_public_db_name),
                context.getResources().getInteger(R.integer.cd_public_db_version),
                R.raw.public_orm);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
        try {
            // The cursor is read fully and closed before the transaction starts.
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            List<String> tableNames = DbHelperUtils.getTables(cursor);
            cursor.close();
            database.beginTransaction();
            try {
                for (String table : tableNames) {
                    try {
                        // For example, a table named penalty keeps its rows, while one named card
                        // is dropped here and recreated empty below. A failed DROP is only printed
                        // and the loop goes on to the next table.
                        if (!getSupportableTablesNames().contains(table))
                            database.execSQL("DROP TABLE " + table);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Tables that already exist, including every kept table, are left unchanged by
                // this step.
                for (Class tableClass : PUBLIC_TABLES) {
                    TableUtils.createTableIfNotExists(connectionSource, tableClass);
                }
                // Without this mark, endTransaction rolls back every drop and create made above.
                database.setTransactionSuccessful();
            } catch (Exception exception) {
                exception.printStackTrace();
                // The outer catch catches this RuntimeException and wraps it a second time.
                throw new RuntimeException(exception);
            } finally {
                database.endTransaction();
            }
            // Runs only after the transaction has committed, so a rollback saves no migration info.
            DBMigrator.saveMigrateInfo(database, connectionSource, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from the table query or from saveMigrateInfo, escapes as
            // a RuntimeException, so opening the database fails.
            throw new RuntimeException(e);
        }
    }
}
