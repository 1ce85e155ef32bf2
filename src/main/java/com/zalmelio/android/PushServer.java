/*
 * Client for a push-message server. It keeps a security token built from the instance-ID
 * registration token, the device id, the user hash and the last known location, and it sends
 * form-encoded POSTs carrying that token to fixed service paths. init must run first: it sets the
 * application context, checks the configured URL, optionally starts passive location updates and
 * starts the task that clears the last-built token builder. Every request goes through
 * executeForJSON, which gets a token from getSecurityToken and returns the raw response body;
 * callers then pass that body to checkAndGetJSONObject, which turns an errorCode field or a
 * non-object into an exception. Read-message ids wait in preferences until the server accepts
 * them, and token changes are reported through PushController events.
 */
package com.zalmelio.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalmelio.android.exception.ConfigurationException;
import com.zalmelio.android.exception.PushServerErrorException;
import com.zalmelio.android.exception.PushServerInteractionException;
import com.zalmelio.android.exception.SecurityTokenIsNotReadyYetException;
import com.zalmelio.android.exception.TokenException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lazily created singleton obtained through getInstance. Its mutable state (context, location,
 * token builder) lives on that one instance, while the HTTP client, date format and lock are
 * static.
 */
class PushServer {

    public static final String TAG = "PushServer";

    /**
     * Service paths are appended as they stand to the configured server URL string by
     * executeForJSON, so each supplies its own leading slash.
     */
    public static final String SERVICE_UPDATE = "/service/update";
    public static final String SERVICE_RESET_COUNTER = "/service/resetNewMessageCounter";
    public static final String SERVICE_GET_MESSAGES = "/service/getMessages";
    public static final String SERVICE_MESSAGES_RECEIVED = "/service/messagesReceived";
    public static final String SERVICE_MESSAGES_READ = "/service/messagesRead";
    public static final String SERVICE_SUBSCRIPTION = "/service/subscription";

    /**
     * Only this exact code counts as success in executeForJSON; any other status, including other
     * 2xx codes, raises PushServerInteractionException.
     */
    public static final int STATUS_CODE_OK = 200;
    /**
     * Fallback charset used by getEncoding when the response carries no Content-Encoding value.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * The passive provider requests no fixes of its own; it only relays locations obtained by
     * other components.
     */
    public static final String DEFAULT_LOCATION_PROVIDER = LocationManager.PASSIVE_PROVIDER;
    public static final String PARAMETER_SESSION_KEY = "sessionKey";
    public static final String PARAMETER_SYNC_TOKEN = "syncToken";

    /**
     * Keys read from response JSON, except FIELD_SECURITY_TOKEN, which is the form parameter name
     * under which executeForJSON sends the token.
     */
    public static final String FIELD_SESSION_KEY = "sessionKey";
    public static final String FIELD_SENT_AT = "sentAt";
    public static final String FIELD_MESSAGE_ID = "messageId";
    public static final String FIELD_SHORT_MESSAGE = "shortMessage";
    public static final String FIELD_FULL_MESSAGE = "fullMessage";
    public static final String FIELD_SECURED = "secured";
    public static final String FIELD_READ = "read";
    public static final String FIELD_ERROR_CODE = "errorCode";
    public static final String FIELD_NEXT_SYNC_TOKEN = "nextSyncToken";
    public static final String FIELD_READ_MESSAGE_IDS = "readMessageIds";
    public static final String FIELD_NEED_YET_ANOTHER_REQUEST = "needYetAnotherRequest";
    public static final String FIELD_SECURITY_TOKEN = "securityToken";

    /**
     * Keys inside the response data object, plus FILED_MESSAGE_IDS, which is the request parameter
     * carrying the semicolon-joined ids.
     */
    public static final String FILED_SECURED_MESSAGES_AVAILABLE = "securedMessagesAvailable";
    public static final String FILED_MESSAGE_IDS = "messageIds";
    public static final String FILED_DATA = "data";

    /**
     * Preferences key under which read-message ids stay queued until syncMessageReadStatuses
     * delivers them.
     */
    private static final String READ_MESSAGE_IDS_PARAM = "readMessageIds";
    /**
     * Pattern for sentAt values: day.month.year, 24-hour time, then an RFC 822 zone offset such as
     * +0100. A value that does not match throws ParseException inside getMessages, which wraps it.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss Z");
    /**
     * Passed to requestLocationUpdates as the minimum interval in milliseconds (10 s) and the
     * minimum distance in meters (100 m) between updates.
     */
    private static final int MIN_LOCATION_UPDATE_TIME = 10000;
    private static final int MIN_LOCATION_UPDATE_DISTANCE = 100;

    /**
     * Delay handed to the DelayedTimedExecutor whose task clears latestSecurityTokenBuilder.
     */
    private static final int SECURITY_TOKEN_PREREGISTRATION_TTL_MILLIS = 60000;

    /**
     * Set true only at the end of init, after URL validation; a ConfigurationException leaves it
     * false.
     */
    private volatile boolean initialized;
    private volatile DelayedTimedExecutor latestSecurityTokenBuilderDelayedCleaner;
    /**
     * Builder of the last token announced through fireTokenUpdated. getSecurityToken compares each
     * new builder with it via equals to skip duplicate events, and once the cleaner task nulls it,
     * an identical token is announced again.
     */
    private volatile SecurityTokenBuilder latestSecurityTokenBuilder;
    /**
     * Last location from the listener or from getLastKnownLocation. It may be null and is fed into
     * each newly built token.
     */
    private Location location;

    private Context context;
    private LocationListener locationListener;
    /**
     * One shared AndroidHttpClient for all requests, identified by this user-agent string.
     */
    private static final HttpClient httpClient = AndroidHttpClient.newInstance("android-push-client/1.0");

    /**
     * Synchronized so that concurrent first calls create a single instance; the object needs init
     * before any request method is used.
     */
    public static synchronized PushServer getInstance() {
        if (instance == null) {
            instance = new PushServer();
        }
        return instance;
    }

    private static PushServer instance;

    // No one can create me :)
    protected PushServer() {}

    /**
     * Static lock that serializes token rebuilds in getSecurityToken across threads.
     */
    private static final Object mutex = new Object();

    /**
     * Uses the entity's Content-Encoding header value as the charset name for new String. A null
     * anywhere along the response, entity, header or value chain falls back to UTF-8.
     */
    private static String getEncoding(HttpResponse httpResponse) {
        String encoding = DEFAULT_ENCODING;
        if (httpResponse != null && httpResponse.getEntity() != null && httpResponse.getEntity().getContentEncoding() != null && httpResponse.getEntity().getContentEncoding().getValue() != null) {
            encoding = httpResponse.getEntity().getContentEncoding().getValue();
        }
        return encoding;
    }

    /**
     * Stores the application context rather than the given one, because the singleton outlives any
     * single component.
     */
    public void init(Context context) throws ConfigurationException {
        this.context = context.getApplicationContext();
        GCMUtils.registerInGcm(context);

        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Initializing push server URL");
        }
        // The URL object is discarded: constructing it only checks the configured string, so a bad
        // value fails at init with ConfigurationException instead of on the first request.
        try {
            new URL(PreferencesStore.getInstance(context).getServerUrl());
        } catch (MalformedURLException e) {
            throw new ConfigurationException("Wrong PushServer URL", e);
        }

        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Initializing push server Location");
        }
        if (PreferencesStore.getInstance(context).isLocationEnabled()) {
            initLocations(context);
        }

        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Push server is initialized");
        }

        // Created and started on each init; its task nulls latestSecurityTokenBuilder so the next
        // rebuilt token fires an update event again.
        latestSecurityTokenBuilderDelayedCleaner = new DelayedTimedExecutor(SECURITY_TOKEN_PREREGISTRATION_TTL_MILLIS,new Runnable() {
            @Override
            public void run() {
                latestSecurityTokenBuilder = null;
            }
        });
        latestSecurityTokenBuilderDelayedCleaner.run();

        initialized = true;
    }

    /**
     * Stops the builder-clearing task and clears the initialized flag; stored tokens and any
     * registered location listener stay in place.
     */
    private void reset() {
        latestSecurityTokenBuilderDelayedCleaner.cancel();
        initialized = false;
    }

    /**
     * The listener is held only in a local variable, which shadows the field of the same name.
     */
    private void initLocations(final Context context) {
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "initLocations");
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        LocationListener locationListener = new LocationListener() {
            // Each update replaces the stored location and starts an asynchronous SERVICE_UPDATE
            // request through updateSecurityTokenLocation.
            public void onLocationChanged(Location location) {
                if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                    Log.d(TAG, "updateLocation with " + location);
                }
                updateLocation(location);
            }

            public void onStatusChanged(String s, int i, Bundle b) {
            }

            public void onProviderEnabled(String s) {
            }

            public void onProviderDisabled(String s) {
            }
        };

        try {
            // Registration comes first so that later fixes arrive; the last known location,
            // possibly null, then feeds the token at once.
            locationManager.requestLocationUpdates(DEFAULT_LOCATION_PROVIDER, MIN_LOCATION_UPDATE_TIME, MIN_LOCATION_UPDATE_DISTANCE, locationListener);
            updateLocation(locationManager.getLastKnownLocation(DEFAULT_LOCATION_PROVIDER));
        } catch (Exception e) {
            // This is a case of a device without
            // location
            // provider
        }
    }

    /**
     * Reads the volatile flag, so a value set by init on another thread is seen here.
     */
    boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the current token, rebuilding it when needUpdateToken says so. It returns null when
     * the instance-ID token comes back empty, after restarting GCM registration; executeForJSON
     * turns that null into SecurityTokenIsNotReadyYetException.
     */
    public String getSecurityToken(boolean forceUpdate) throws TokenException, ConfigurationException, IOException {
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "getSecurityToken forceUpdate: " + forceUpdate);
        }

        String securityToken = null;

        try {
            // Checked once without the lock and again inside it, so threads that waited while
            // another thread rebuilt the token find it present and skip a second rebuild. When
            // forceUpdate is true, the inner check always passes.
            if (needUpdateToken(forceUpdate)) {
                if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                    Log.d(TAG, "Updating token: " + forceUpdate);
                }
                synchronized (mutex) {
                    if (needUpdateToken(forceUpdate)) {
                        // With no stored registration id, the instance-ID token is deleted first,
                        // so getToken below issues a fresh one.
                        if (PreferencesStore.getInstance(context).getCurrentRegistrationId() == null) {
                            InstanceID.getInstance(context).deleteToken(PushRegistrationIntentService.getSenderId(context), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                        }
                        // InstanceID.getToken blocks on network I/O, so this method must not run
                        // on the main thread.
                        String regId = InstanceID.getInstance(context).getToken(PushRegistrationIntentService.getSenderId(context), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                            Log.d(TAG, "GCM reg ID received: " + (regId != null && regId.length() != 0));
                        }

                        if (regId == null || regId.length() == 0) {
                            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                                Log.d(TAG, "GCM registration Id is needed");
                            }
                            GCMUtils.registerInGcm(context);
                            return securityToken;
                        }

                        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                            Log.d(TAG, "Building token");
                        }
                        // We are here if we have no token or we have no
                        // ability to get it - rebuild
                        SecurityTokenBuilder securityTokenBuilder = new SecurityTokenBuilder().withContext(context).withLocation(location).withDeviceUid(PreferencesStore.getInstance(context).getDeviceUuid()).withRegistrationId(regId).withUserSecurityHash(PreferencesStore.getInstance(context).getCurrentUserSecurityHash());
                        // Worked path: the stored token is null and getToken returns "r1", so a
                        // token is built from the location, device uuid, "r1" and user hash. It is
                        // saved to preferences and announced if its builder differs from the
                        // previous one.
                        securityToken = securityTokenBuilder.build();
                        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                            Log.d(TAG, "Token built");
                        }
                        // Saved before the event fires, so listeners that read preferences see the
                        // new token; the return value is also read back from here below.
                        PreferencesStore.getInstance(context).setCurrentSecurityToken(securityToken);
                        // Only if something really changed
                        if (!securityTokenBuilder.equals(latestSecurityTokenBuilder)) {
                            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                                Log.d(TAG, "Token built differs from last - firing event");
                            }
                            PushController.fireTokenUpdated(context, securityToken);
                            latestSecurityTokenBuilder = securityTokenBuilder;
                        }
                    }
                }
            }
        } catch (TokenException e) {
            // Both failure kinds notify listeners through fireTokenUpdateFailed and are then
            // rethrown unchanged; other exceptions pass through without an event.
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.e(TAG, "Token update failed ", e);
            }
            PushController.fireTokenUpdateFailed(context, e.getCauseCode());
            throw e;
        } catch (IOException e) {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.e(TAG, "Token update failed ", e);
            }
            PushController.fireTokenUpdateFailed(context, e.toString());
            throw e;
        }
        // Reached when no rebuild was needed or a rebuild finished; either way the stored token is
        // returned.
        securityToken = PreferencesStore.getInstance(context).getCurrentSecurityToken();
        return securityToken;
    }

    /**
     * True when no token is stored, when forced, or when the registration token has changed. The
     * last check calls getToken, so it may block or throw IOException.
     */
    private boolean needUpdateToken(boolean forceUpdate) throws IOException {
        return (PreferencesStore.getInstance(context).getCurrentSecurityToken() == null) || forceUpdate || isRegistrationIdTooOld();
    }

    /**
     * A null stored id counts as too old; otherwise the stored id is compared with the token
     * InstanceID currently returns.
     */
    private boolean isRegistrationIdTooOld() throws IOException {
        String oldRegistrationId = PreferencesStore.getInstance(context).getCurrentRegistrationId();
        return (oldRegistrationId == null || !oldRegistrationId.equals(InstanceID.getInstance(context).getToken(PushRegistrationIntentService.getSenderId(context), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)));
    }

    /**
     * Runs on an AsyncTask so that the blocking token and HTTP work stays off the caller's thread.
     * It returns at once and reports failures only to the log.
     */
    public void updateSecurityTokenLocation() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Skipped while the registration token is stale, which leaves the rebuild
                        // to the next ordinary request.
                        if (!isRegistrationIdTooOld()) {
                            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                                Log.d(TAG, "Token update location");
                            }
                            // SERVICE_UPDATE carries no extra arguments. The server receives only
                            // the security token, which is rebuilt here with the current location.
                            executeForJSON(SERVICE_UPDATE, true);
                        }
                    } catch (Exception exception) {
                        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                            Log.e(TAG, exception.getMessage(), exception);
                        }
                    }
                    return null;
                }
            }.execute();
        } catch (Exception ex) {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.e(TAG, "Security token updating failed", ex);
            }
        }
    }

    /**
     * Blocking call that passes on every exception executeForJSON declares. The reply is not
     * parsed, so an errorCode response raises nothing here.
     */
    public void resetCounterSync() throws PushServerInteractionException, IOException, TokenException, ConfigurationException, URISyntaxException {
        executeForJSON(SERVICE_RESET_COUNTER, false);
    }

    /**
     * Result of one getMessages call. Fields absent from the response keep their defaults: false
     * flags, and null syncToken and readMessageIds.
     */
    static class MessageRequestResult {
        boolean hasMore;
        boolean hasSecured;
        List<PushMessage> messages;
        List<Long> readMessageIds;
        String syncToken;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("MessageRequestResult");
            sb.append("{hasMore=").append(hasMore);
            sb.append(", hasSecured=").append(hasSecured);
            sb.append(", messages=").append(messages);
            // Leaves out readMessageIds and syncToken, and appends Object's identity string.
            sb.append("} ").append(super.toString());
            return sb.toString();
        }
    }

    /**
     * Sends the sync token and optional session key, then maps each data.messageList entry to a
     * PushMessage. Every failure, including JSON, date-parse and URL errors, reaches the caller as
     * PushServerInteractionException.
     */
    public MessageRequestResult getMessages(String sessionKey, String syncToken) throws PushServerInteractionException {
        try {
            MessageRequestResult messageRequestResult = new MessageRequestResult();
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "Getting messages");
            }

            String requestResult = null;
            // Without a session key only the sync token is sent, so the server sees no sessionKey
            // parameter at all.
            if (sessionKey != null) {
                requestResult = executeForJSON(SERVICE_GET_MESSAGES, false, PARAMETER_SYNC_TOKEN, syncToken, PARAMETER_SESSION_KEY, sessionKey);
            }
            else {
                requestResult = executeForJSON(SERVICE_GET_MESSAGES, false, PARAMETER_SYNC_TOKEN, syncToken);
            }

            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "Getting messages JSON: " + requestResult);
            }

            JSONObject jsonObject = checkAndGetJSONObject(requestResult);
            // The data object and messageList are required; if either is missing, the
            // JSONException is wrapped by the catch-all below.
            JSONObject dataObject = jsonObject.getJSONObject(FILED_DATA);
            if (dataObject.has(FILED_SECURED_MESSAGES_AVAILABLE)) {
                messageRequestResult.hasSecured = dataObject.getBoolean(FILED_SECURED_MESSAGES_AVAILABLE);
            }
            if (dataObject.has(FIELD_NEED_YET_ANOTHER_REQUEST)) {
                messageRequestResult.hasMore = dataObject.getBoolean(FIELD_NEED_YET_ANOTHER_REQUEST);
            }
            if (dataObject.has(FIELD_NEXT_SYNC_TOKEN)) {
                messageRequestResult.syncToken = dataObject.getString(FIELD_NEXT_SYNC_TOKEN);
            }
            if (dataObject.has(FIELD_READ_MESSAGE_IDS)) {
                // For example, [5, "7"] becomes [5, 7] as Long values.
                messageRequestResult.readMessageIds = toLongList(dataObject.getJSONArray(FIELD_READ_MESSAGE_IDS));
            }

            JSONArray messagesObject = dataObject.getJSONArray("messageList");
            List<PushMessage> messagesList = new ArrayList<PushMessage>(messagesObject.length());

            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "Got messages: " + messagesObject.length());
            }
            // Each message field is optional; a missing key leaves the PushMessage default in
            // place.
            for (int counter = 0; counter < messagesObject.length(); counter++) {
                PushMessage pushMessage = new PushMessage();
                JSONObject singleMessageObject = messagesObject.getJSONObject(counter);

                if (singleMessageObject.has(FIELD_MESSAGE_ID)) {
                    pushMessage.setMessageId(singleMessageObject.getString(FIELD_MESSAGE_ID));
                }
                if (singleMessageObject.has(FIELD_SENT_AT)) {
                    Date sentAt = DATE_FORMAT.parse(singleMessageObject.getString(FIELD_SENT_AT));
                    pushMessage.setSentAt(sentAt.getTime());
                }
                if (singleMessageObject.has(FIELD_SHORT_MESSAGE)) {
                    pushMessage.setShortMessage(singleMessageObject.getString(FIELD_SHORT_MESSAGE));
                }
                if (singleMessageObject.has(FIELD_FULL_MESSAGE)) {
                    pushMessage.setFullMessage(singleMessageObject.getString(FIELD_FULL_MESSAGE));
                }
                if (singleMessageObject.has(FIELD_SECURED)) {
                    pushMessage.setSecured(singleMessageObject.getBoolean(FIELD_SECURED));
                }
                if (singleMessageObject.has(FIELD_READ)) {
                    pushMessage.setRead(singleMessageObject.getBoolean(FIELD_READ));
                }
                if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                    Log.d(TAG, "Adding push message: " + pushMessage.toString());
                }
                messagesList.add(pushMessage);
            }
            messageRequestResult.messages = messagesList;
            return messageRequestResult;
        } catch (PushServerInteractionException e) {
            throw e;
        } catch (URISyntaxException e) {
            throw new PushServerInteractionException("Wrong URL format: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new PushServerInteractionException(e.getMessage(), e);
        }
    }

    public void markMessagesAsReceived(Set<String> messageIds) throws PushServerInteractionException {
        try {
            // For example, ids {"a","b"} become "a;b" or "b;a", since Set order is not defined; an
            // empty set sends an empty string.
            String messageIdsString = TextUtils.join(";", messageIds);

            String jsonObjectString = executeForJSON(SERVICE_MESSAGES_RECEIVED, false, FILED_MESSAGE_IDS, messageIdsString);
            // The result is discarded; the call only raises if the server returned an errorCode or
            // a non-object.
            checkAndGetJSONObject(jsonObjectString);
        } catch (PushServerInteractionException e) {
            throw e;
        } catch (URISyntaxException e) {
            throw new PushServerInteractionException("Wrong URL format: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new PushServerInteractionException(e.getMessage(), e);
        }
    }

    public void markMessagesAsRead(Set<String> messageIds) throws PushServerInteractionException {
        // Ids are persisted before sending, so if the sync fails they stay queued and go out with
        // the next syncMessageReadStatuses call, including the one in setSubscriptionEnabled.
        PreferencesStore.getInstance(context).addMessageIds(READ_MESSAGE_IDS_PARAM, messageIds);
        // Errors are caught and logged inside the sync, so network failures do not make this call
        // throw.
        syncMessageReadStatuses();
    }

    public void setSubscriptionEnabled(boolean enabled) throws PushServerInteractionException {
        try {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "setSubscriptionEnabled to " + enabled);
            }
            // The flag is sent as the text "true" or "false".
            String jsonObjectString = executeForJSON(SERVICE_SUBSCRIPTION, false, "enabled", Boolean.toString(enabled));
            checkAndGetJSONObject(jsonObjectString);
            // Delivers any queued read ids on the back of this request.
            syncMessageReadStatuses();
        } catch (PushServerInteractionException e) {
            throw e;
        } catch (URISyntaxException e) {
            throw new PushServerInteractionException("Wrong URL format: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new PushServerInteractionException(e.getMessage(), e);
        }
    }

    private String loadMessageIds(String key) {
        return PreferencesStore.getInstance(context).getMessageIdsStr(key);
    }

    /**
     * Runs on whatever thread delivers location callbacks; each call starts a new background
     * update.
     */
    private void updateLocation(Location locationObject) {
        this.location = locationObject;
        updateSecurityTokenLocation();
    }

    /**
     * Failures are only logged. The queue is cleared only after the reply passes
     * checkAndGetJSONObject, so a failed send is retried on the next call.
     */
    private void syncMessageReadStatuses() {
        try {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "syncMessageReadStatuses");
            }
            String messageIdsStr = loadMessageIds(PushServer.READ_MESSAGE_IDS_PARAM);

            if (!TextUtils.isEmpty(messageIdsStr)) {
                if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                    Log.d(TAG, "syncMessageReadStatuses - sending to the server");
                }
                String jsonObjectString = executeForJSON(SERVICE_MESSAGES_READ, false, FILED_MESSAGE_IDS, messageIdsStr);
                checkAndGetJSONObject(jsonObjectString);
                PreferencesStore.getInstance(context).resetMessageIds(READ_MESSAGE_IDS_PARAM);
            }
        } catch (Exception exception) {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.e(TAG, "HTTP: " + exception.getMessage(), exception);
            }
        }
    }

    /**
     * Returns null for null input. A JSON object with errorCode becomes PushServerErrorException,
     * and any other top-level value (array, string, number) becomes an interaction exception.
     */
    public JSONObject checkAndGetJSONObject(String requestResult) throws PushServerInteractionException {
        JSONObject result = null;

        if (requestResult == null) return result;

        try {
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "Returned JSON: " + requestResult);
            }
            JSONTokener jsonTokener = new JSONTokener(requestResult);
            Object resultObject = jsonTokener.nextValue();

            // If we have an errorCode - check it
            if (resultObject instanceof JSONObject) {
                // This is a case when we have an errorCode field. In this case JSON object is filled with error data
                if ((((JSONObject) resultObject)).has(FIELD_ERROR_CODE)) {
                    JSONObject error = (JSONObject) resultObject;
                    throw new PushServerErrorException(error.getString(FIELD_ERROR_CODE));
                } else {
                    // This is OK case - JSON object without any error code
                    return (JSONObject) resultObject;
                }
            } else {
                // This is ERROR case - no JSONObject could be recognized in the
                // message
                throw new PushServerInteractionException("Unknown object received: [" + resultObject + "]");
            }
        } catch (Exception exception) {
            // Also catches the exceptions thrown above and malformed-JSON errors, so callers
            // always get a PushServerInteractionException whose cause is the original exception.
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.e(TAG, "HTTP: " + exception.getMessage(), exception);
            }
            throw new PushServerInteractionException(exception.getMessage(), exception);
        }
    }

    /**
     * Builds a form POST to the server URL plus servicePath, adds the security token, and returns
     * the body as text without parsing it.
     */
    public String executeForJSON(String servicePath, boolean forceTokenUpdate, String... urlArguments) throws PushServerInteractionException, URISyntaxException, IOException, ConfigurationException, TokenException {
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Executing HTTP request for [" + servicePath + "]");
        }

        String response = null;

        // Arguments come as name/value pairs
        Map<String, String> params = new HashMap<String, String>();
        // Arguments are consumed two per pass, name then value:
        // ("syncToken","t1","sessionKey","k") gives {syncToken=t1, sessionKey=k}. A repeated name
        // keeps its last value, and the count must be even.
        for (int urlArgumentsCounter = 0; urlArgumentsCounter < urlArguments.length; urlArgumentsCounter++) {
            params.put(urlArguments[urlArgumentsCounter++], urlArguments[urlArgumentsCounter]);
        }
        String securityToken = getSecurityToken(forceTokenUpdate);
        if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Current token available: " + (securityToken != null));
        }
        if (securityToken == null) {
            throw new SecurityTokenIsNotReadyYetException("Security token is not initialized!");
        }
        // Put last, so it overrides any securityToken argument the caller passed.
        params.put(FIELD_SECURITY_TOKEN, securityToken);

        URL pushServerURL = null;
        try {
            // Read again on every request, so a changed server URL in preferences takes effect
            // without calling init again.
            pushServerURL = new URL(PreferencesStore.getInstance(context).getServerUrl());
        } catch (MalformedURLException e) {
            throw new ConfigurationException("Wrong PushServer URL", e);
        }

        // URL.getPort returns -1 when the URL has no explicit port, and HttpHost treats -1 as the
        // scheme's default port.
        HttpHost target = new HttpHost(pushServerURL.getHost(), pushServerURL.getPort(), pushServerURL.getProtocol());
        // servicePath is appended to the full external form, so any path already in the configured
        // URL stays in front of it.
        HttpPost targetUrl = new HttpPost(pushServerURL.toExternalForm() + servicePath);
        targetUrl.setHeader("Content-type", "application/x-www-form-urlencoded");
        // The device uuid also travels in this header, separately from the token.
        targetUrl.setHeader("X-Device-Uid", PreferencesStore.getInstance(context).getDeviceUuid());

        // Parameter order follows HashMap iteration, not the order in which callers passed the
        // arguments.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(params.keySet().size());

        Iterator<String> iterator = params.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
        }

        targetUrl.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // Runs synchronously on the calling thread; network failures surface as IOException.
        HttpResponse httpResponse = httpClient.execute(target, targetUrl);
        if (httpResponse.getStatusLine().getStatusCode() == STATUS_CODE_OK) {// 200
            // status
            // code
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            // The whole body is buffered in memory before it is decoded with the charset from
            // getEncoding.
            httpResponse.getEntity().writeTo(outstream);
            if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
                Log.d(TAG, "=================================================================================================");
            }
            response = new String(outstream.toByteArray(), getEncoding(httpResponse));
        } else {
            throw new PushServerInteractionException("Network error: HTTP response code is " + httpResponse.getStatusLine().getStatusCode() + ", reason is " + httpResponse.getStatusLine().getReasonPhrase());
        }

        return response;
    }

    /**
     * Converts each element through toString, so both numbers and numeric strings work: [1, "2"]
     * gives [1, 2]. A null array gives an empty list, and a value such as 1.5 throws
     * NumberFormatException.
     */
    private List<Long> toLongList(JSONArray jsonArray) throws NumberFormatException, JSONException {
        List<Long> result = new ArrayList<Long>(0);
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                result.add(Long.parseLong(jsonArray.get(i).toString()));
            }
        }
        return result;
    }

}
