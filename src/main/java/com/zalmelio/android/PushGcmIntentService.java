/*
 * Receives GCM data messages and broadcasts any non-empty alert through PushBroadcastReceiver as a
 * geo, advisa or plain push. Then, unless the message is push-only, it asks
 * PushServerIntentService to fetch message updates from the server. The type and advisa extras
 * pick the broadcast, and the onlyPush and advisa extras skip the server request.
 */
package com.zalmelio.android;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Handles incoming GCM messages.
 */
public class PushGcmIntentService extends GcmListenerService {
	public static final String TRUE = "true";
	public static final String EXTRA_ONLY_PUSH = "onlyPush";
	public static final String EXTRA_ALERT = "alert";
    public static final String EXTRA_SESSION_KEY = "sessionKey";
	public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ADVISA = "advisa";
	public static final String TYPE_GEO = "GEO_FENCING";
	public final static String TAG = "GcmIntentService";

	@Override
	public void onMessageReceived(String from, Bundle extras) {
		if (PreferencesStore.getInstance(this).isLoggingEnabled()) {
			Log.e(TAG, "Message received: " + extras);
		}
		boolean containsKey;

		String newMessage = extras.getString(EXTRA_ALERT);
        // Only the key's presence matters, so onlyPush set to "false" still marks the message as
        // push-only.
        boolean onlyPush = extras.containsKey(EXTRA_ONLY_PUSH);
        String sessionKey = extras.getString(EXTRA_SESSION_KEY);
		if (PreferencesStore.getInstance(this).isLoggingEnabled()) {
			Log.d(TAG, "Message received details: " + newMessage + " Session key: " + sessionKey + " Only push: "
                    + onlyPush);
		}

		containsKey = extras.containsKey(EXTRA_ADVISA);
		// Needs the exact string true; any other value or a missing key means not advisa.
		boolean isAdvisa = containsKey && TRUE.equals(extras.getString(EXTRA_ADVISA));

		containsKey = extras.containsKey(EXTRA_TYPE);
		boolean isGeo = containsKey && extras.getString(EXTRA_TYPE).equals(TYPE_GEO);
		// A push message is broadcast only when the alert text is present
		if (notNullOrEmpty(newMessage)) {
			if (PreferencesStore.getInstance(this).isLoggingEnabled()) {
				Log.d(TAG, "New PUSH message received: " + newMessage);
			}
			if (isGeo) {
				PushBroadcastReceiver.sendNewGeoPushMessage(this, newMessage, extras);
			} else if (isAdvisa) {
				PushBroadcastReceiver.sendNewAdvisaPushMessage(this, newMessage, extras);
			} else {
				PushBroadcastReceiver.sendNewPushMessage(this, newMessage, extras);
			}
		}

		if (onlyPush || isAdvisa) {
			Log.d(TAG, "Message is only push");
		} else {
			Log.d(TAG, "Message is not only push");
            // Forwards the session key when the message carries one, passing false where
            // PushController's notifyMessageUpdateNeeded passes true.
            if (sessionKey != null) {
                PushServerIntentService.sendMessageReceived(this, sessionKey, false);
            } else {
                PushServerIntentService.sendMessageReceived(this, false);
            }
		}
	}

	/**
	 * An empty alert counts like a missing one, so no broadcast is sent but the server request can
	 * still happen.
	 */
	private boolean notNullOrEmpty(String newMessage) {
		return newMessage != null && newMessage.length() != 0;
	}
}
