/*
 * Serves as a process-wide singleton that merges read-only settings from the application manifest
 * meta-data, values persisted in a private SharedPreferences file, and in-memory security
 * credentials. Message ID sets are stored as a single semicolon-joined string and are split back
 * on read. When a removal delay is configured, the security token and hash are wiped, and expiry
 * is announced through PushController, once that delay passes without either credential being
 * read. Manifest-backed getters throw MetaConfigurationException when their key is missing.
 */
package com.zalmelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelio.android.exception.MetaConfigurationException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class PreferencesStore {
    /**
     * Removed from manifest strings before use: "!STRING!12345" becomes "12345".
     */
    public static final String META_STRING_ESCAPE_CHARACTER = "!STRING!";
    public static final String SEPARATOR = ";";
    private static final String TAG = "PreferencesStore";
    public static final String META_LOCATION = "com.zalmelio.android.location";
    public static final String META_REMOVAL_DELAY = "com.zalmelio.android.hashTimeout";
    public static final String META_SERVICE_CLASS = "com.zalmelio.android.service";
    public static final String META_HEARTBEAT_DELAY = "com.zalmelio.android.heartbeatInterval";
    public static final String META_SERVER_URL = "com.zalmelio.android.serverUrl";
    public static final String META_PROVIDER_UID = "com.zalmelio.android.providerUid";
    public static final String META_SENDER_ID = "com.zalmelio.android.senderId";
    public static final String META_LOGS = "com.zalmelio.android.logs";
    public static final String META_RECEIVING_BEHAVIOUR = "com.zalmelio.android.standardReceivingBehaviour";
    public static final String STRING_DELIMITER = ";";
    public static final String PREFERENCE_DEVICE_UUID = "pref.device.uuid";
    public static final String PREFERENCE_REGISTRATION_ID = "pref.registration.id";
    public static final String PREFERENCE_SYNC_TOKEN = "com.zalmelio.android.syncToken";
    /**
     * The forced URL is stored in preferences under the same key string as the manifest entry, but
     * the two are read from different sources.
     */
    public static final String PREFERENCE_SERVER_URL_FORCED = META_SERVER_URL;
    public static final long ONE_MINUTE = 60000;
    public static final long FIVE_MINUTES = 300000;
    /**
     * Returned by getRemovalDelay when no expiry is configured; the constructor then creates no
     * executor, and the credentials never expire.
     */
    public static final long INVALID_DELAY = -1;
    private final SharedPreferences sharedPreferences;
    private final Bundle metaData;
    private final Context context;
    private DelayedTimedExecutor delayedTimedExecutor;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PreferencesStore preferencesStore;
    private String preferencesServerUrl;
    private String securityToken;
    private String securityHash;
    private String currentRegistrationID;
    private String syncToken;
    private Boolean locationEnabled;
    /**
     * Null until first read from the meta-data, then cached.
     */
    private Boolean loggingEnabled;
    private Boolean standardReceivingBehaviour;

    /**
     * Reads the manifest meta-data bundle once; every later manifest lookup goes through that
     * bundle.
     */
    private PreferencesStore(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PreferencesStore.class.getName(), Context.MODE_PRIVATE);

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            if (isLoggingEnabled()) {

                Log.e(TAG, "failed getting application meta-data", e);
            }
        }
        if (applicationInfo != null) {

            metaData = applicationInfo.metaData;
        } else {

            metaData = null;
        }
        // Must follow the assignment of metaData, because the delay is read from it.
        long removalDelay = getRemovalDelay();
        if (removalDelay != INVALID_DELAY) {
            delayedTimedExecutor = new DelayedTimedExecutor(removalDelay, new Runnable() {
                public void run() {
                    // Runs on the main thread; both credentials are cleared together before
                    // listeners are told they expired.
                    securityToken = null;
                    securityHash = null;
                    PushController.fireTokenExpired(context);
                }
            });
            // Starts the first countdown at construction. The setters do not restart it, so a
            // credential set later is lost if nothing reads it within the delay.
            delayedTimedExecutor.run();
        }

    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the application
     * context is kept, never the caller's context itself.
     */
    public static synchronized PreferencesStore getInstance(Context context) {
        if (preferencesStore == null) {

            preferencesStore = new PreferencesStore(context.getApplicationContext());
        }

        return preferencesStore;
    }

    /**
     * Reset the message ids for one type of deleverability
     */
    public void resetMessageIds(String key) {

        // Stores an empty string, which getStringSet reads back as an empty set.
        putStringSet(key, Collections.<String> emptySet());
    }

    /**
     * Add message ids for one type of deleverability
     */
    public void addMessageIds(String key, Set<String> newSet) {
        // Merges the stored IDs into the caller's set, modifying that set in place, then
        // overwrites the stored value with the union. For example, stored "a;b" plus {b, c} is
        // stored as a, b and c once each, in HashSet order.
        if (sharedPreferences.contains(key)) {
            Set<String> initialValues = getStringSet(key);
            if (initialValues.size() != 0) {

                newSet.addAll(initialValues);
            }
        }
        putStringSet(key, newSet);
    }

    /**
     * Returns the sent message ids in this recent session, or the received
     * ones, depending on the passed key
     * 
     * @param key
     *            messages to be retrieved
     * @return The set of message ids
     */
    public Set<String> getMessageIds(String key) {

        return getStringSet(key);
    }

    /**
     * Get message IDs as a String.
     */
    public String getMessageIdsStr(String key) {
        // create response string
        Set<String> messageIds = this.getStringSet(key);
        // Yields an empty string when no IDs are stored.
        String response = TextUtils.join(SEPARATOR, messageIds);

        return response;
    }

    /**
     * Retrieve the security token created in provider for this device
     */
    public String getCurrentSecurityToken() {
        // Reading the token restarts the expiry countdown, so a token read more often than the
        // delay never expires.
        if (delayedTimedExecutor != null) {

            delayedTimedExecutor.run();
        }

        return securityToken;
    }

    public void setCurrentSecurityToken(String currentSecurityToken) {

        this.securityToken = currentSecurityToken;
    }

    /**
     * User security hash.
     */
    public String getCurrentUserSecurityHash() {
        if (delayedTimedExecutor != null) {

            delayedTimedExecutor.run();
        }

        return securityHash;
    }

    public void setCurrentUserSecurityHash(String securityHash) {
        // Setting a hash discards the current token, so getCurrentSecurityToken returns null until
        // a new token is set.
        this.securityHash = securityHash;
        this.securityToken = null;
    }

    public String getCurrentRegistrationId() {
        // Cached after the first load; while the stored value is null, each call reads preferences
        // again.
        if (currentRegistrationID == null) {

            currentRegistrationID = sharedPreferences.getString(PREFERENCE_REGISTRATION_ID, null);
        }

        return currentRegistrationID;
    }

    public void setCurrentRegistrationId(String currentRegistrationId) {

        boolean success = sharedPreferences.edit().putString(PREFERENCE_REGISTRATION_ID, currentRegistrationId)
                .commit();
        // The cache changes only if the commit succeeds, which keeps memory and disk in step.
        if (success) {

            this.currentRegistrationID = currentRegistrationId;
        }
    }

    protected String getForcedServerUrl() {
        // A cached URL that starts with "http" is returned without touching preferences; otherwise
        // the stored value is reloaded.
        if (isPreferenceServerUrlIsInvalid()) {

            preferencesServerUrl = sharedPreferences.getString(PREFERENCE_SERVER_URL_FORCED, null);
        }

        if (isPreferenceServerUrlIsInvalid()) {

            setForcedServerUrl(null);

            preferencesServerUrl = null;
        }

        return preferencesServerUrl;
    }

    private boolean isPreferenceServerUrlIsInvalid() {
        return preferencesServerUrl == null || !preferencesServerUrl.startsWith("http");
    }

    public void setForcedServerUrl(String forcedServerUrl) {
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {

            Log.d(TAG, "Set forceServerUrl: " + forcedServerUrl);
        }

        // Writes only to preferences; passing null removes the entry. While a cached URL starts
        // with "http", getForcedServerUrl keeps returning it.
        sharedPreferences.edit().putString(PREFERENCE_SERVER_URL_FORCED, forcedServerUrl).commit();
    }

    /**
     * Tries the stored value, then the generated hash, then a random UUID. Only the random UUID is
     * persisted, so a generated hash is recomputed on every call.
     */
    public String getDeviceUuid() {

        String deviceUid = sharedPreferences.getString(PREFERENCE_DEVICE_UUID, null);
        if (deviceUid == null) {

            deviceUid = DeviceUidGenerator.getDeviceUid(context);
            if (deviceUid == null) {

                deviceUid = UUID.randomUUID().toString();
                setDeviceUuid(deviceUid);
            }
        }

        return deviceUid;
    }

    public void setDeviceUuid(String deviceUuid) {

        sharedPreferences.edit().putString(PREFERENCE_DEVICE_UUID, deviceUuid).commit();
    }

    public String getSenderId() {

        String res = "";
        if ((metaData != null) && (metaData.containsKey(META_SENDER_ID))) {

            // The escape marker is stripped so that the manifest value can be written as
            // "!STRING!" followed by the ID.
            res = metaData.getString(META_SENDER_ID).replace(META_STRING_ESCAPE_CHARACTER, "");
        } else {

            throw new MetaConfigurationException(META_SENDER_ID + " must be set to your current GCM sender ID");
        }
        return res;
    }

    public Boolean isLoggingEnabled() {

        // Defaults to true when the meta-data or the key is absent; the answer is cached after the
        // first call.
        if (loggingEnabled == null) {

            if ((metaData != null) && (metaData.containsKey(META_LOGS))) {
                Log.d(TAG, "loggingEnabled: " + metaData.get(META_LOGS));
                // A value that is not a boolean makes Bundle.getBoolean fall back to the default,
                // true.
                loggingEnabled = metaData.getBoolean(META_LOGS, true);
            } else {

                loggingEnabled = true;
            }
        }

        return loggingEnabled;
    }

    public Boolean isStandardReceivingBehaviourEnabled() {
        if (standardReceivingBehaviour == null) {

            if ((metaData != null) && (metaData.containsKey(META_RECEIVING_BEHAVIOUR))) {
                Log.d(TAG, "standardReceivingBehaviour: " + metaData.get(META_RECEIVING_BEHAVIOUR));
                standardReceivingBehaviour = metaData.getBoolean(META_RECEIVING_BEHAVIOUR, true);
            } else {

                standardReceivingBehaviour = true;
            }
        }

        return standardReceivingBehaviour;
    }

    public Boolean isLocationEnabled() {
        return false;
    }

    public String getServerUrl() {
        String serverUrl = getForcedServerUrl();

        // A forced URL from preferences wins over the manifest; a null or empty forced URL falls
        // through to META_SERVER_URL.
        if ((serverUrl == null) || (serverUrl.length() == 0)) {

            if ((metaData != null) && (metaData.containsKey(META_SERVER_URL))) {
                serverUrl = metaData.getString(META_SERVER_URL).replace(META_STRING_ESCAPE_CHARACTER, "");
                if (PreferencesStore.getInstance(context).isLoggingEnabled()) {

                    Log.d(TAG, "Returned serverUrl: " + serverUrl);
                }
            } else {

                throw new MetaConfigurationException(META_SERVER_URL + " must be set to your current push server URL");
            }
        } else {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {

                Log.d(TAG, "Returned forceServerUrl: " + serverUrl);
            }
        }

        return serverUrl;
    }

    public String getProviderUid() {
        String res = "";
        if ((metaData != null) && (metaData.containsKey(META_PROVIDER_UID))) {
            res = metaData.getString(META_PROVIDER_UID).replace(META_STRING_ESCAPE_CHARACTER, "");
        } else {

            throw new MetaConfigurationException(META_PROVIDER_UID + " must be set to your given providerUid");
        }

        return res;
    }

    public long getRemovalDelay() {

        long removalDelay = INVALID_DELAY;
        if ((metaData != null) && (metaData.containsKey(META_REMOVAL_DELAY))) {

            // Milliseconds as an int. A value of 0, like an absent key, leaves INVALID_DELAY and
            // turns expiry off.
            int miliseconds = metaData.getInt(META_REMOVAL_DELAY);
            if (miliseconds != 0) {

                removalDelay = miliseconds;
            }
        }

        return removalDelay;
    }

    public long getHeartbeatDelay() {

        // Defaults to five minutes; a value of 0 is treated as unset.
        long timeMiliseconds = FIVE_MINUTES;
        if ((metaData != null) && (metaData.containsKey(META_HEARTBEAT_DELAY))) {

            int miliseconds = metaData.getInt(META_HEARTBEAT_DELAY);
            if (miliseconds != 0) {

                timeMiliseconds = miliseconds;
            }
        }

        return timeMiliseconds;
    }

    public String getSyncToken() {
        if (syncToken == null) {

            // A missing token is represented by the string "null", so this method never returns
            // Java null; setSyncToken maps null to that same string.
            syncToken = sharedPreferences.getString(PREFERENCE_SYNC_TOKEN, "null");
        }

        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = (syncToken != null) ? syncToken : "null";

        sharedPreferences.edit().putString(PREFERENCE_SYNC_TOKEN, this.syncToken).commit();
    }

    public Class getServiceClass() {

        if ((metaData != null) && (metaData.containsKey(META_SERVICE_CLASS))) {
            // Resolved by fully qualified name. An unknown class, like a missing key, ends in the
            // exception below.
            String serviceClass = metaData.getString(META_SERVICE_CLASS).replace(META_STRING_ESCAPE_CHARACTER, "");

            try {

                return Class.forName(serviceClass);
            } catch (ClassNotFoundException e) {
                if (isLoggingEnabled()) {

                    Log.e(TAG, "META_SERVICE_CLASS is wrong", e);
                }
            }
        }

        throw new MetaConfigurationException(META_SERVICE_CLASS + " must be set to your current push server URL");
    }

    private void putStringSet(String key, Set<String> set) {
        // Joins with the separator, so an ID that itself contains ";" comes back as several IDs.
        sharedPreferences.edit().putString(key, TextUtils.join(SEPARATOR, set)).commit();
    }

    Set<String> getStringSet(String key) {
        // A missing key reads as "", which splits into one empty element that is then skipped;
        // "a;;b" gives {a, b}.
        String[] split = sharedPreferences.getString(key, "").split(SEPARATOR);
        Set<String> set = new HashSet<String>(split.length);
        for (String string : split) {

            if (!TextUtils.isEmpty(string)) {

                set.add(string);
            }
        }

        return set;
    }
}
