/*
 * Builds version strings for the running app from its package info. When a lookup fails, it logs
 * the error and falls back to "unknown".
 */
package ru.talrifen.mcp.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.cards.Logger;

public class ApplicationUtils {

    @NonNull
    public static String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = App.getInstance().getBaseContext().getPackageManager().getPackageInfo(App.getInstance().getBaseContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(ApplicationUtils.class.getName(), e.getMessage(), e);
        }
        // pInfo stays null only when the package lookup threw, which is the case that yields
        // "unknown".
        return pInfo == null ? "unknown" : pInfo.versionName;
    }

    @NonNull
    public static String getDisplayAppVersion() {
        String appVersion = "unknown";
        try {
            // Debug builds add the build string resource in brackets and the target API after it;
            // other builds show just the label and version. Any exception here is logged and
            // leaves "unknown".
            if (App.getInstance().isDebugEnabled()) {
                appVersion = "Версия " + getAppVersion() + " (" + App.getInstance().getString(R.string.build) + ") " + App.getInstance().getTargetApi();
            } else {
                appVersion = "Версия " + getAppVersion();
            }
        } catch (Exception e) {
            Logger.e(ApplicationUtils.class.getName(), e.getMessage(), e);
        }
        return appVersion;
    }
}
