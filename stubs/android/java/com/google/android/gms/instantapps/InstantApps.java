// Stand-in for Google Play Instant (com.google.android.gms.instantapps, not served on Maven Central): an installed app shows no install prompt.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class InstantApps {
    private static final PackageManagerCompat PACKAGE_MANAGER = new PackageManagerCompat();

    private InstantApps() {
    }

    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        return false;
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return PACKAGE_MANAGER;
    }
}
