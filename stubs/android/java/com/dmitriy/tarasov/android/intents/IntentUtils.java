// Stand-in for the android-intents library (com.dmitriy.tarasov, not served on Maven Central): the
// intents it builds for a link and for the app's Play Store page, and the check that one resolves.
package com.dmitriy.tarasov.android.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent openLink(String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent openPlayStore(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
