/*
 * Decides how strongly the user should be told to update, based on the remote compatibility config
 * and the installed version name, and remembers which notice was shown for the current version.
 * The constructor loads the stored notice as "version severity" text and drops it when the app
 * version has changed since. getUpdateRequirement compares versions with compareVersions and
 * consults wasNotified to avoid repeating a severity already shown. setNotified persists a notice,
 * but the remembered notice is read only in the constructor, so a saved notice affects
 * getUpdateRequirement only on a new instance.
 */
package ru.talrifen.mcp.business.managers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ru.talrifen.mcp.api.config.McpCompatibility;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.UpdateRequirement;
import ru.tinkoff.core.model.time.Time;

public class UpdateManager {

    private static final String ADVISE_PREF = "last_update_advise";

    private final Context context;
    private UpdateAdvise lastUpdateAdvise;

    public UpdateManager(Context context) {
        this.context = context;
        PrefsManager prefsManager = new PrefsManager(context);
        if (prefsManager.isPrefExists(ADVISE_PREF)) {
            // The saved value is the version name and the enum name joined by one space, as
            // written by UpdateAdvise.serialize, e.g. "2.4.1 ADVISABLE".
            String[] str = ((String) prefsManager.getPref(ADVISE_PREF)).split(" ");
            this.lastUpdateAdvise = new UpdateAdvise(str[0], UpdateRequirement.valueOf(str[1]));
            // A notice recorded for another version no longer counts, so after an upgrade the user
            // can be advised again.
            if (!getCurrentVersionName().equals(lastUpdateAdvise.appVersion)) {
                prefsManager.delete(ADVISE_PREF);
                lastUpdateAdvise = null;
            }
        }
    }

    @NonNull
    public UpdateRequirement getUpdateRequirement() {
        // Reads the compatibility block of the current remote config on every call, so the result
        // follows config updates.
        McpCompatibility compatibility = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getCompatibility();
        String newVersionString = compatibility.getNewVersion();

        final UpdateRequirement requirement;

        if (!TextUtils.isEmpty(newVersionString)) {
            // Versions are compared part by part as integers, so "1.10.2" orders after "1.9.9".
            String currentVersion = getCurrentVersionName();
            String newVersion = newVersionString;
            String leastCompatibleVersion;

            // Without a least compatible version, the current one is used, which makes the
            // REQUIRED branch unreachable because a version compared with itself gives 0.
            if (TextUtils.isEmpty(compatibility.getLeastCompatibleVersion())) {
                leastCompatibleVersion = currentVersion;
            } else {
                leastCompatibleVersion = compatibility.getLeastCompatibleVersion();
            }

            // REQUIRED is checked first and is never suppressed by an earlier notice.
            if (compareVersions(currentVersion, leastCompatibleVersion) < 0) {
                requirement = UpdateRequirement.REQUIRED;
            } else if (compareVersions(currentVersion, newVersion) < 0) {
                // The release date is expected as a millisecond timestamp string; a missing or
                // non-numeric value throws NumberFormatException.
                Time newVersionDate = new Time(Long.valueOf(compatibility.getNewVersionDate()));
                Time now = DateUtils.now();
                long backTimeMs = now.backTo(newVersionDate.getMilliseconds()).getMilliseconds();
                // 30 days in milliseconds
                if (backTimeMs < 2592000000L) {
                    // Suppressed only if this exact severity was already shown for the current
                    // version.
                    if (wasNotified(UpdateRequirement.ADVISABLE)) {
                        requirement = UpdateRequirement.NOT_REQUIRED;
                    } else {
                        requirement = UpdateRequirement.ADVISABLE;
                    }
                } else {
                    // An earlier ADVISABLE notice does not match here, so the stronger notice is
                    // still returned once the 30-day window has passed.
                    if (wasNotified(UpdateRequirement.STRONGLY_ADVISABLE)) {
                        requirement = UpdateRequirement.NOT_REQUIRED;
                    } else {
                        requirement = UpdateRequirement.STRONGLY_ADVISABLE;
                    }
                }
            } else {
                requirement = UpdateRequirement.NOT_REQUIRED;
            }
        } else {
            requirement = UpdateRequirement.NOT_REQUIRED;
        }
        return requirement;
    }

    public void setNotified(UpdateRequirement updateRequirement) {
        PrefsManager prefsManager = new PrefsManager(context);
        // Stores the notice under the installed version name, so the constructor discards it after
        // an upgrade.
        prefsManager.savePref(ADVISE_PREF, new UpdateAdvise(getCurrentVersionName(), updateRequirement).serialize());
    }

    public String getCurrentVersionName() {
        String currentVersion = null;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up; the checked exception is rethrown unchecked if
            // it is not found.
            throw new RuntimeException(e);
        }
        return currentVersion;
    }

    /**
     * Returns -1, 0 or 1; missing parts count as 0 and every part must parse as an int. For
     * example "1.2" vs "1.2.1": at index 2 the first side gives 0 and the second gives 1, so the
     * result is -1, while "1.2" vs "1.2.0" gives 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private boolean wasNotified(UpdateRequirement requirement) {
        // False when no notice is stored or the stored one was dropped for a version change.
        return lastUpdateAdvise != null && lastUpdateAdvise.adviseSeverity.equals(requirement);
    }

    private class UpdateAdvise {

        private final String appVersion;
        private final UpdateRequirement adviseSeverity;

        public UpdateAdvise(String appVersion, UpdateRequirement adviseSeverity) {
            this.appVersion = appVersion;
            this.adviseSeverity = adviseSeverity;
        }

        public String serialize() {
            return appVersion + " " + adviseSeverity.name();
        }
    }
}
