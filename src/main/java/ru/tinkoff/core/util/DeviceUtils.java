package ru.tinkoff.core.util;

import android.util.Log;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Helper for device-related info.
 */
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getName();

    private static final String[] androidIdBlacklist = new String[]{"9774d56d682e549c"};

    private static final String INSTALLATION_ID_KEY = "installation_id";

    /**
     * Get unique id of device. By default it's the ANDROID_ID of the device; if it is empty or blacklisted,
     * the IMEI is used, with fallback to random identifier, generated upon first request on this device.
     * Note this fallback value can be removed by clearing application storage,
     * that would leave the application without reliable device id.
     *
     * @param context
     * @return device id
     */
    @SuppressWarnings("boxing")
    public static String getDeviceId(final Context context) {
        Logger.log(Log.DEBUG, TAG, "Reading deviceId");
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.log(Log.DEBUG, TAG, "androidId: " + deviceId);
        // The ANDROID_ID is only replaced when it is empty or equal to a listed value; every other
        // value is returned as it is.
        if (TextUtils.isEmpty(deviceId) || isBlacklisted(deviceId)) {
            String imei = null;
            try {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                Logger.log(Log.DEBUG, TAG, "androidId empty or blacklisted. Reading IMEI instead: " + imei);
            } catch (SecurityException e) {
                Logger.e(TAG, "Permission denied", e);
            }
            // An IMEI that is null or empty also leads to the stored installation id.
            if (!TextUtils.isEmpty(imei)) {
                deviceId = imei;
            } else {
                String installationId = getInstallationId(context);
                Logger.log(Log.DEBUG, TAG, "IMEI is empty. Reading installationId instead: " + installationId);
                deviceId = installationId;
            }
        }
        return deviceId;
    }

    /**
     * Returns human-readable device name: the model name, prefixed with the capitalized manufacturer
     * unless the model name already starts with it.
     *
     * @return device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer name, the name is not repeated, for
        // example the model "Nexus 5" with the manufacturer "Nexus".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            // This takes the first character, so it needs a manufacturer name that is not empty.
            return Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1)
                    + " " + model;
        }
    }

    private static boolean isBlacklisted(final String deviceId) {
        for (String id : androidIdBlacklist) {
            if (deviceId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String getInstallationId(final Context context) {
        final PrefsManager prefsManager = new PrefsManager(context);

        // The random id is generated once and then reused until the app storage is cleared.
        if (!prefsManager.isPrefExists(INSTALLATION_ID_KEY)) {
            // Gives a decimal string in the range from 0 up to Integer.MAX_VALUE - 1.
            prefsManager.savePref(INSTALLATION_ID_KEY, String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
        }
        return (String) prefsManager.getPref(INSTALLATION_ID_KEY);
    }

}
