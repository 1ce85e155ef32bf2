/*
 * Helper for the encrypted database. It has an empty entity list; the caller supplies the name and
 * key, the version comes from resources, and the config comes from secure_orm.
 */
package ru.talrifen.mcp.repository.db.helper;

import android.content.Context;

import ru.talrifen.mcp.R;
import ru.tinkoff.core.db.helper.SecureDbHelper;

public final class McpSecureDbHelper extends SecureDbHelper {
    /**
     * This list is empty, so the secure loop in DbManager.getDbHelper matches no class.
     */
    public static final Class<?>[] SECURE_TABLES = {};

    public McpSecureDbHelper(final Context context, final String databaseName, final String cryptKey) {
        super(context,
                databaseName,
                context.getResources().getInteger(R.integer.cd_secure_db_version),
                R.raw.secure_orm,
                cryptKey,
                SECURE_TABLES);
    }
}
