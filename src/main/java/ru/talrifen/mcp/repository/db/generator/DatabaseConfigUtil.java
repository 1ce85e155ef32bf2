/*
 * Standalone program that writes ORMLite table configuration files for the public and secure table
 * lists into the raw resources, which the two helpers load as public_orm and secure_orm.
 */
package ru.talrifen.mcp.repository.db.generator;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

import ru.talrifen.mcp.repository.db.helper.McpPublicDbHelper;
import ru.talrifen.mcp.repository.db.helper.McpSecureDbHelper;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws Exception {
        // The paths are relative to the working directory, so the program must run from the
        // directory that contains app.
        writeConfigFile(new File("./app/res/raw/public_orm.properties"), McpPublicDbHelper.PUBLIC_TABLES);
        writeConfigFile(new File("./app/res/raw/secure_orm.properties"), McpSecureDbHelper.SECURE_TABLES);
    }

}
