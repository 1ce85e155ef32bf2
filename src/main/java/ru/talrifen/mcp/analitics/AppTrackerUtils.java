package ru.talrifen.mcp.analitics;

import android.app.Activity;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.App;

/**
 * Sends the older version's events and opened deep links to AppsFlyer.
 */
public final class AppTrackerUtils {

    private AppTrackerUtils() {
    }

    public static void trackMCPEvent(String eventName) {
        // No parameters: an empty immutable map.
        trackMCPEvent(eventName, Collections.<String, Object>emptyMap());
    }

    public static void trackMCPEvent(String eventName, Map<String, Object> parameters) {
        // Uses the application as context, so App must already be created.
        AppsFlyerLib.getInstance().trackEvent(App.getInstance(), eventName, parameters);
    }

    /**
     * Reports the link the activity was opened with, if any.
     */
    public static void trackDeeplink(Activity activity) {
        Uri data = activity.getIntent().getData();
        // Nothing is sent when the activity was not opened with data. Otherwise a "deeplink" event
        // carries the whole URI under "link".
        if (data != null) {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("link", data.toString());
            AppsFlyerLib.getInstance().trackEvent(activity, "deeplink", parameters);
        }
    }
}
