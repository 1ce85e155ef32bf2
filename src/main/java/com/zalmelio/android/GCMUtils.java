/*
 * Starts a push token update through PushRegistrationIntentService, logging once unconditionally
 * and once more when logging is enabled.
 */
package com.zalmelio.android;

import android.content.Context;
import android.util.Log;

import com.zalmelio.android.exception.ConfigurationException;

public class GCMUtils {
    private static final String TAG = "GCMUtils";

    public static void registerInGcm(Context context) throws ConfigurationException {
        // Written whatever the logging setting is, unlike the message below.
        Log.d(TAG, "FORCED - Initializing push server GCM");
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {

            Log.d(TAG, "Initializing push server GCM");
        }

        PushRegistrationIntentService.startUpdateToken(context);
    }
}
