/*
 * Builds a Report stamped with a device description and the app's version name. The version is
 * read from the package manager on each call.
 */
package ru.tinkoff.core.model.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Builds a {@link Report} of a failed request with the device's model and the app's version.
 */
public class ReportBuilder {

    private final Context context;

    public ReportBuilder(Context context) {
        this.context = context;
    }

    public Report build(String endpoint, Object params, String responseMessage) {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the report carries a null version instead of failing.
            appVersion = null;
        }
        // String.valueOf turns null params into "null". The device string joins the maker, the
        // model and the Android release, as in "Maker Model, Android 13".
        return new Report(endpoint, String.valueOf(params), responseMessage,
                Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE, appVersion);
    }
}
