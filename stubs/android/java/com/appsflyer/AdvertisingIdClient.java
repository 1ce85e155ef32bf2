// Stand-in for the AppsFlyer SDK's advertising-id reader (not served on Maven Central): the device
// gives no advertising id here.
package com.appsflyer;

import android.content.Context;

public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo(null);
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
