// Stand-in for the AppsFlyer SDK (attribution analytics, not served on Maven Central): it records nothing and sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike in AppsFlyer's SDK, the listener is never called.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void setCustomerUserId(String userId) {
    }

    public String getAppsFlyerUID(Context context) {
        return "";
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
    }
}
