// Stand-in for ormlite-sqlcipher's OpenHelperManager (ORMLite over SQLCipher, not served on Maven
// Central): keeps the helper class the app names for its encrypted database.
package com.j256.ormlite.sqlcipher.android.apptools;

public final class OpenHelperManager {
    private static Class<?> helperClass;

    private OpenHelperManager() {
    }

    public static synchronized void setOpenHelperClass(Class<?> openHelperClass) {
        helperClass = openHelperClass;
    }

    public static synchronized Class<?> getOpenHelperClass() {
        return helperClass;
    }
}
