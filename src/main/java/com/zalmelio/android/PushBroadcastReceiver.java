/*
 * Turns push-client events into broadcasts and back into calls on the app's subclass. The static
 * send methods build one intent per event, put in the extras under private keys and broadcast it
 * under a permission named after the app's package. onReceive, running in the subclass, reads the
 * action and the same keys back and calls one abstract callback. The keys are private, so only
 * this class's senders and onReceive have to agree on them.
 */
package com.zalmelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The push client's events for the app: a new push message (plain, geo or Advisa), a new GCM
 * registration id and the security token's changes, sent as broadcasts under the app's push
 * permission and handed to the app's receiver callbacks.
 */
public abstract class PushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_NEW_PUSH_MESSAGE = "com.zalmelio.android.NEW_PUSH_MESSAGE_EVENT";
    public static final String ACTION_NEW_RECEIVER_ID = "com.zalmelio.android.NEW_RECEIVER_ID_EVENT";
    public static final String ACTION_SECURITY_TOKEN_CHANGED = "com.zalmelio.android.SECURITY_TOKEN_CHANGED_EVENT";

    /**
     * The send methods and onReceive share these keys; a key changed on only one side makes
     * onReceive read null, or false for the flags.
     */
    private static final String EXTRA_MESSAGE = "key.push.message";
    private static final String EXTRA_BUNDLE = "key.push.bundle";
    private static final String EXTRA_KIND = "key.push.kind";
    private static final String EXTRA_RECEIVER_ID = "key.receiver.id";
    private static final String EXTRA_NEW_SECURITY_TOKEN = "key.new.security.token";
    private static final String EXTRA_FAILED_TOKEN = "key.failed.token";
    private static final String EXTRA_EXPIRED_TOKEN = "key.expired.token";

    public static void sendNewPushMessage(Context context, String message, Bundle extras) {
        sendPushMessage(context, message, extras, "push");
    }

    public static void sendNewGeoPushMessage(Context context, String message, Bundle extras) {
        sendPushMessage(context, message, extras, "geo");
    }

    public static void sendNewAdvisaPushMessage(Context context, String message, Bundle extras) {
        sendPushMessage(context, message, extras, "advisa");
    }

    public static void sendNewReceiverId(Context context, String receiverId) {
        send(context, new Intent(ACTION_NEW_RECEIVER_ID).putExtra(EXTRA_RECEIVER_ID, receiverId));
    }

    /**
     * All three message kinds use one action and differ only in the kind extra.
     */
    private static void sendPushMessage(Context context, String message, Bundle extras, String kind) {
        send(context, new Intent(ACTION_NEW_PUSH_MESSAGE)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_BUNDLE, extras)
                .putExtra(EXTRA_KIND, kind));
    }

    private static void send(Context context, Intent intent) {
        // Only receivers in apps that hold the permission named after the sender's package get the
        // broadcast; for package a.b that permission is a.b.permission.pushserver.RECEIVE.
        context.sendBroadcast(intent, context.getPackageName() + ".permission.pushserver.RECEIVE");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than the three checked here fall through without a callback.
        if (ACTION_NEW_PUSH_MESSAGE.equals(action)) {
            onNewPushNotification(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getBundleExtra(EXTRA_BUNDLE));
        } else if (ACTION_NEW_RECEIVER_ID.equals(action)) {
            // The callback gets the fixed status "registered"; the receiver id extra is not passed
            // to it.
            onStatusChanged(context, "registered");
        } else if (ACTION_SECURITY_TOKEN_CHANGED.equals(action)) {
            String token = intent.getStringExtra(EXTRA_NEW_SECURITY_TOKEN);
            // Expired is checked before failed, so an intent with both flags set reaches only
            // onTokensExpired. Missing flags read as false, so an intent with neither flag counts
            // as a plain token change.
            if (intent.getBooleanExtra(EXTRA_EXPIRED_TOKEN, false)) {
                onTokensExpired(context);
            } else if (intent.getBooleanExtra(EXTRA_FAILED_TOKEN, false)) {
                onSecurityTokenProblems(context, token);
            } else {
                onSecurityTokenChanged(context, token);
            }
        }
    }

    public abstract void onNewPushNotification(Context context, String msg, Bundle bundle);

    public abstract void onStatusChanged(Context context, String status);

    public abstract void onSecurityTokenChanged(Context context, String token);

    public abstract void onTokensExpired(Context context);

    public abstract void onSecurityTokenProblems(Context context, String msg);

    public abstract void onHasSecuredMessages(Context context);

    public abstract void onError(Context context, String msg);
}
