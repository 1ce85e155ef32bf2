/*
 * Keeps one process-wide controller that stores push settings through PreferencesStore and hands
 * server work to PushServerIntentService, plus static helpers that broadcast security-token
 * changes. The first getInstance call builds the controller on the application context and starts
 * GCM registration, and later calls reuse it. Token results travel as a
 * SECURITY_TOKEN_CHANGED_EVENT broadcast limited by the package's pushserver RECEIVE permission,
 * and TokenListener subclasses registered through subscribeTokenUpdates turn it into expired,
 * failed or updated callbacks. Setting a new user hash clears the stored token and asks the
 * service for a fresh one, while most logging follows the store's logging flag.
 */
package com.zalmelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.util.Log;

import com.zalmelio.android.exception.ConfigurationException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushController {

	public static final String TAG = "PushController";
	public static final String DEFAULT_HASH_ALGORITHM = "SHA1";

	private final Context context;

	/**
	 * Shared by every getInstance caller and created at most once, because getInstance is
	 * synchronized.
	 */
	private static PushController instance;

	protected PushController(Context context) {
		this.context = context;
		Log.d(TAG, "MfmsPushController created");
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Sets expired to true and failed to false with no token extra, and TokenListener checks the
	 * expired flag first, so only onTokensExpired runs.
	 */
	static void fireTokenExpired(Context context) {

		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "fireTokenExpired");
		}

		Intent intent = new Intent("com.zalmelio.android.SECURITY_TOKEN_CHANGED_EVENT").putExtra("key.failed.token", false)
				.putExtra("key.expired.token", true);
		// Only receivers holding this package-prefixed permission get the broadcast, which is the
		// same permission subscribeTokenUpdates requires of senders.
		context.sendBroadcast(intent, context.getPackageName() + ".permission.pushserver.RECEIVE");
	}

	static void fireTokenUpdated(Context context, String securityToken) {

		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "fireTokenUpdated");
		}

		Intent intent = new Intent("com.zalmelio.android.SECURITY_TOKEN_CHANGED_EVENT")
				.putExtra("key.new.security.token", securityToken)
				.putExtra("key.failed.token", false);
		context.sendBroadcast(intent, context.getPackageName() + ".permission.pushserver.RECEIVE");
	}

	/**
	 * Uses the same action as a successful update but with failed set to true, so listeners pass
	 * the token text to onSecurityTokenProblems instead.
	 */
	static void fireTokenUpdateFailed(Context context, String securityToken) {
		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "fireTokenUpdateFailed to: " + securityToken);
		}

		Intent intent = new Intent("com.zalmelio.android.SECURITY_TOKEN_CHANGED_EVENT")
				.putExtra("key.new.security.token", securityToken)
				.putExtra("key.failed.token", true);
		context.sendBroadcast(intent, context.getPackageName() + ".permission.pushserver.RECEIVE");
	}

	/**
	 * The context argument matters only on the first call, and later calls return the existing
	 * instance without registering again.
	 */
	public static synchronized PushController getInstance(Context context) {
		if (instance == null) {
			instance = new PushController(context.getApplicationContext());
            Log.d(TAG, "Got instance - registerInGcm");
			// Registration uses the caller's context rather than the application context stored
			// above.
			registerInGcm(context);
		}
		return instance;
	}

	/**
	 * Configuration failures are swallowed: the first error log is always written, the second only
	 * when logging is enabled, and the caller sees no exception.
	 */
	public static void registerInGcm(Context context) {
		try {
            Log.d(TAG, "GCMUtils - registerInGcm");
			GCMUtils.registerInGcm(context);
		} catch (ConfigurationException e) {
            Log.e(TAG, "FORCED - GCM registration failed", e);
			if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
				Log.e(TAG, "GCM registration failed", e);
			}
		}
	}

	/**
	 * Calculates the user security hash from login and password
	 * 
	 * @return base64 string
	 */
	public static String calculateCommonUserSecurityHash(String login, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance(DEFAULT_HASH_ALGORITHM);
			// Digests the password and feeds that hash back in, and then digest(login) appends the
			// login bytes and finishes, giving SHA1(SHA1(password) + login).
			digest.update(digest.digest(password.getBytes()));
			// Base64.DEFAULT ends the output with a newline, so a 20-byte SHA-1 result becomes 28
			// characters plus a trailing line break.
			String base64 = Base64.encodeToString(digest.digest(login.getBytes()), Base64.DEFAULT);
			return base64;
		} catch (NoSuchAlgorithmException e) {
			// Turns the checked exception into an unchecked one so callers need no handler.
			throw new RuntimeException(e);
		}
	}

	public void setUserSecurityHash(String userSecurityHash) {
		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "setUserSecurityHash");
		}

		PreferencesStore.getInstance(context).setCurrentUserSecurityHash(userSecurityHash);
		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "Reset userSecurityHash");
		}

		// The token tied to the previous hash is dropped before the update request, so
		// getCurrentSecurityToken returns null until something stores a new one.
		PreferencesStore.getInstance(context).setCurrentSecurityToken(null);

		PushServerIntentService.sendUpdateToken(context);
	}

	public String getDeviceUid() {
		return PreferencesStore.getInstance(context).getDeviceUuid();
	}

	public void setDeviceUid(String deviceUid) {
		PreferencesStore.getInstance(context).setDeviceUuid(deviceUid);
	}

	/**
	 * Runs the server call directly and reports any exception as false instead of throwing, and
	 * the error is logged only when logging is enabled.
	 */
	public boolean resetCounterSync() {
		boolean result = true;

		try {
			PushServer.getInstance().resetCounterSync();
		} catch (Exception e) {
			result = false;
			if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
				Log.e(TAG, "resetCounterSync has failed", e);
			}
		}

		return result;
	}

	/**
	 * Asks the service to send a message update to the server.
	 */
	public void notifyMessageUpdateNeeded() {
		PushServerIntentService.sendMessageReceived(context, true);
	}

    /**
     * Makes the same request as the overload above with a session key attached, and passes true
     * where the GCM message service passes false.
     */
    public void notifyMessageUpdateNeeded(String sessionKey) {
        PushServerIntentService.sendMessageReceived(context, sessionKey,true);
    }

	public void notifyMessageRead(String stamp) {
		PushServerIntentService.sendReadMarkReceived(context, stamp);
	}

	/**
	 * Turns the subscription to updates on or off.
	 */
	public void setSubscriptionEnabled(boolean isSubsriptionEnabled) {
		PushServerIntentService.sendSubscriptionChange(context, isSubsriptionEnabled);
	}

	public String getCurrentSecurityToken() {
		return PreferencesStore.getInstance(context).getCurrentSecurityToken();
	}
	
	public String getCurrentPushAddress() {
		return PreferencesStore.getInstance(context).getCurrentRegistrationId();
	}

	public void forceCustomServerUrl(String url) {
		PreferencesStore.getInstance(context).setForcedServerUrl(url);
	}

	/**
	 * Only null counts as absent, so an empty stored string still reports true.
	 */
	public boolean hasUserSecurityHash() {
		String currentUserSecurityHash = PreferencesStore.getInstance(context).getCurrentUserSecurityHash();
		return currentUserSecurityHash != null;
	}

	public void subscribeTokenUpdates(TokenListener tokenListener) {
		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "subscribeTokenUpdates for: " + tokenListener);
		}

		// The permission limits which senders can reach the listener, and the null handler makes
		// onReceive run on the main thread.
		context.registerReceiver(tokenListener,
				new IntentFilter("com.zalmelio.android.SECURITY_TOKEN_CHANGED_EVENT"),
				context.getPackageName() + ".permission.pushserver.RECEIVE", null);
	}

	public void unSubscribeTokenUpdates(TokenListener tokenListener) {
		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "unSubscribeTokenUpdates for: " + tokenListener);
		}

		// Android throws IllegalArgumentException if the listener is not registered, which
		// includes a callOnce listener that has already removed itself.
		context.unregisterReceiver(tokenListener);
	}

	/**
	 * Subclasses must override only onSecurityTokenUpdated, and the other two callbacks do nothing
	 * by default.
	 */
	public static abstract class TokenListener extends BroadcastReceiver {
		public static final String TOKEN_TAG = "TokenListener";

		/**
		 * When true, the listener unregisters itself after its first successful update, while
		 * expiry and failure events leave it registered.
		 */
		private final boolean callOnce;

		protected TokenListener() {
			this(false);
		}

		protected TokenListener(boolean callOnce) {
			this.callOnce = callOnce;
		}

		public abstract void onSecurityTokenUpdated(String token);

		public void onSecurityTokenProblems(String response) {

		}

		public void onTokensExpired() {

		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
				Log.e(TOKEN_TAG, "onReceive: " + intent);
			}
			boolean expired;
			String tokenData;

			// Expiry takes precedence, so an intent with expired set never reaches the token or
			// failure handling.
			expired = intent.getBooleanExtra("key.expired.token", false);
			if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
				Log.e(TOKEN_TAG, "tokenExpired = " + expired);
			}
			if (expired) {
				onTokensExpired();
				return;
			}

			// Missing extras fall back to a null token and failed set to false, so an intent with
			// neither reads as a successful update carrying null.
			tokenData = intent.getStringExtra("key.new.security.token");
			boolean tokenMalformed = intent.getBooleanExtra("key.failed.token", false);
			if (tokenMalformed) {
				if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
					Log.e(TOKEN_TAG, "onSecurityTokenProblems: " + tokenData);
				}
				onSecurityTokenProblems(tokenData);
			}

			else {
				if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
					Log.e(TOKEN_TAG, "onSecurityTokenUpdated");
				}
				onSecurityTokenUpdated(tokenData);

				if (callOnce) {
					if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
						Log.e(TOKEN_TAG, "Called once - destroying " + this.toString());
					}
					context.unregisterReceiver(this);
				}
			}

		}

	}
	
	/**
	 * Decodes a Base64 (NO_WRAP) JSON token and returns its pushAddress field: for example,
	 * {"pushAddress":"abc"} encoded this way yields abc.
	 */
	public static String getPushToken(String token) {
        String result = null;
        try {
            // The decoded bytes become text with the platform default charset.
            String decodeToken = new String(Base64.decode(token, Base64.NO_WRAP));
            JSONObject jsonToken = new JSONObject(decodeToken);
            result = jsonToken.getString("pushAddress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
