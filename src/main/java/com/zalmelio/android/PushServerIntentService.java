/*
 * Runs push-server requests one intent at a time on the IntentService worker thread. The static
 * send methods put an action and its extras on an intent aimed at the service class stored in
 * PreferencesStore and start it. onHandleIntent initialises the PushServer singleton and picks the
 * server call by action. A message fetch sends the stored sync token, passes new messages to
 * saveMessages, reports the saved ids as received, passes read ids on and stores the server's new
 * sync token. Exceptions are caught and only logged, when logging is on.
 */
package com.zalmelio.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The push client's background work with the push server: renews the security token, fetches new
 * messages (the app saves them; saved ones are marked received), marks a message read and switches
 * the subscription. The app's subclass is named in the manifest's meta-data (the service class).
 */
public abstract class PushServerIntentService extends IntentService {

    private static final String TAG = PushServerIntentService.class.getName();

    private static final String ACTION_UPDATE_TOKEN = "com.zalmelio.android.action.UPDATE_TOKEN";
    private static final String ACTION_MESSAGE_RECEIVED = "com.zalmelio.android.action.MESSAGE_RECEIVED";
    private static final String ACTION_READ_MARK = "com.zalmelio.android.action.READ_MARK";
    private static final String ACTION_SUBSCRIPTION_CHANGE = "com.zalmelio.android.action.SUBSCRIPTION_CHANGE";
    private static final String EXTRA_SESSION_KEY = "com.zalmelio.android.extra.SESSION_KEY";
    private static final String EXTRA_FORCE_UPDATE = "com.zalmelio.android.extra.FORCE_UPDATE";
    private static final String EXTRA_MESSAGE_ID = "com.zalmelio.android.extra.MESSAGE_ID";
    private static final String EXTRA_ENABLED = "com.zalmelio.android.extra.ENABLED";

    /**
     * IntentService uses this name for its worker thread.
     */
    public PushServerIntentService() {
        super("PushServerIntentService");
    }

    public static void sendUpdateToken(Context context) {
        start(context, new Intent(ACTION_UPDATE_TOKEN));
    }

    public static void sendMessageReceived(Context context, boolean forceTokenUpdate) {
        // Without a session key the extra is stored as null, and getMessages is then called with
        // null.
        sendMessageReceived(context, null, forceTokenUpdate);
    }

    public static void sendMessageReceived(Context context, String sessionKey, boolean forceTokenUpdate) {
        start(context, new Intent(ACTION_MESSAGE_RECEIVED)
                .putExtra(EXTRA_SESSION_KEY, sessionKey)
                .putExtra(EXTRA_FORCE_UPDATE, forceTokenUpdate));
    }

    public static void sendReadMarkReceived(Context context, String messageId) {
        start(context, new Intent(ACTION_READ_MARK).putExtra(EXTRA_MESSAGE_ID, messageId));
    }

    public static void sendSubscriptionChange(Context context, boolean enabled) {
        start(context, new Intent(ACTION_SUBSCRIPTION_CHANGE).putExtra(EXTRA_ENABLED, enabled));
    }

    private static void start(Context context, Intent intent) {
        // The class comes from stored preferences, so the app's concrete subclass is the one that
        // gets started.
        intent.setClass(context, PreferencesStore.getInstance(context).getServiceClass());
        context.startService(intent);
    }

    /**
     * Keeps the new messages; true when they were saved, so the server may count them received.
     */
    protected abstract boolean saveMessages(List<PushMessage> messages);

    /**
     * The ids of messages read on another device.
     */
    protected abstract void messagesWereRead(List<Long> messages);

    @Override
    protected void onHandleIntent(Intent intent) {
        // Android can hand an IntentService a null intent after a restart; null intents and
        // intents without an action are skipped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        PushServer server = PushServer.getInstance();
        try {
            // The server is initialised with this service before every action, so each case below
            // finds it set up.
            server.init(this);
            // An unknown action goes to default and makes no request.
            switch (intent.getAction()) {
                case ACTION_UPDATE_TOKEN:
                    server.getSecurityToken(true);
                    break;
                case ACTION_MESSAGE_RECEIVED:
                    // A forced token request finishes before the fetch starts, because both run in
                    // order on this thread.
                    if (intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false)) {
                        server.getSecurityToken(true);
                    }
                    PreferencesStore preferences = PreferencesStore.getInstance(this);
                    PushServer.MessageRequestResult result =
                            server.getMessages(intent.getStringExtra(EXTRA_SESSION_KEY), preferences.getSyncToken());
                    // Ids are reported as received only when the list is non-empty and
                    // saveMessages returned true. Because they are collected in a set, a repeated
                    // message id is reported once.
                    if (result.messages != null && !result.messages.isEmpty() && saveMessages(result.messages)) {
                        Set<String> ids = new HashSet<>();
                        for (PushMessage message : result.messages) {
                            ids.add(message.getMessageId());
                        }
                        server.markMessagesAsReceived(ids);
                    }
                    // Read ids are passed on even when saving failed; null or empty lists skip the
                    // callback.
                    if (result.readMessageIds != null && !result.readMessageIds.isEmpty()) {
                        messagesWereRead(result.readMessageIds);
                    }
                    // This runs after both callbacks. If any step above throws, the catch skips it
                    // and the old sync token stays for the next fetch.
                    preferences.setSyncToken(result.syncToken);
                    break;
                case ACTION_READ_MARK:
                    // A null message id still gives a one-element set holding null.
                    server.markMessagesAsRead(Collections.singleton(intent.getStringExtra(EXTRA_MESSAGE_ID)));
                    break;
                case ACTION_SUBSCRIPTION_CHANGE:
                    // A missing extra reads as enabled.
                    server.setSubscriptionEnabled(intent.getBooleanExtra(EXTRA_ENABLED, true));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Every exception from the cases above ends here and is not rethrown. It is logged
            // only when logging is enabled in preferences.
            if (PreferencesStore.getInstance(this).isLoggingEnabled()) {
                Log.e(TAG, "Push server request failed: " + intent.getAction(), e);
            }
        }
    }
}
