/*
 * Registers the app for GCM push and announces token changes. A started intent decides whether to
 * delete the stored Instance ID token, then fetches a token and compares it with the ID kept in
 * PreferencesStore. A changed token is saved, PushServer is initialized, and PushController,
 * PushBroadcastReceiver and PushServerIntentService are told about it. Each successful run then
 * restarts a heartbeat loop on a static main-looper handler that all instances share.
 */
package com.zalmelio.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalmelio.android.exception.MetaConfigurationException;

/**
 * Intent service that registers the application with Push Server (and with Google) for push notifications.
 */
public class PushRegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    /**
     * Static and bound to the main looper so that posted heartbeats still run after this service's
     * worker thread has finished.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public PushRegistrationIntentService(){
        super(TAG);
    }

    public static void startUpdateToken(Context context) {
        startUpdateToken(context, false);
    }

    /**
     * With force true, onHandleIntent deletes the existing token first, even when a registration
     * ID is already stored.
     */
    public static void startUpdateToken(Context context, boolean force) {
        Intent intent = new Intent(context, PushRegistrationIntentService.class);
        intent.putExtra(EXTRA_FORCE, force);
        context.startService(intent);
    }

    public static final String EXTRA_FORCE = "extra.force";
    public static final String ACTION_MCS_HEARTBEAT = "com.google.android.intent.action.MCS_HEARTBEAT";
    public static final String ACTION_GTALK_HEARTBEAT = "com.google.android.intent.action.GTALK_HEARTBEAT";

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesStore preferencesStore = PreferencesStore.getInstance(this);
        String currentReceiverId = preferencesStore.getCurrentRegistrationId();
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            boolean forceRegistration = false;
            Bundle extras = intent.getExtras();
            // Registration is forced when the caller asks for it or when no ID has been stored
            // yet, so the first run also deletes before fetching.
            if(extras != null && intent.getBooleanExtra(EXTRA_FORCE, false)) {
                forceRegistration = true;
            } else if (currentReceiverId == null) {
                forceRegistration = true;
            }

            if(forceRegistration) {
                instanceID.deleteToken(getSenderId(this), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            }
            String token = instanceID.getToken(getSenderId(this), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.i(TAG, "GCM Registration Token: " + token);
            if(PreferencesStore.getInstance(this).isLoggingEnabled()) {
                Log.d(TAG, "On GCM registered: "+ token);
            }
            // Only a non-null token that differs from the stored ID is announced; for example,
            // stored "abc" and fetched "abc" take the else branch.
            if(token != null && !token.equals(currentReceiverId)) {
                preferencesStore.setCurrentRegistrationId(token);

                try {
                    PushServer.getInstance().init(this);
                    String securityToken = PushServer.getInstance().getSecurityToken(true);

                    PushController.fireTokenUpdated(this, securityToken);
                    PushBroadcastReceiver.sendNewReceiverId(this, token);

                    PushServerIntentService.sendUpdateToken(this);
                } catch (Exception e) {
                    // The previous ID is put back so the next run announces the token again.
                    preferencesStore.setCurrentRegistrationId(currentReceiverId);
                    throw e;
                }

                if(PreferencesStore.getInstance(this).isLoggingEnabled()) {
                    Log.d(TAG, "GCM got new token");
                }
            } else {
                // An unchanged or null token leads only to this call, with false.
                PushServerIntentService.sendMessageReceived(this, false);
            }

            long heartbeatDelay = PreferencesStore.getInstance(getApplicationContext()).getHeartbeatDelay();
            // Clears every pending callback on the shared handler so repeated runs never stack
            // heartbeat chains; a delay of zero or less leaves heartbeats stopped.
            handler.removeCallbacksAndMessages(null);
            if(heartbeatDelay > 0) {
                postHeartbeat(heartbeatDelay);
            }
        } catch (Exception e) {
            // Any failure, including a missing sender ID, is only logged here, and the heartbeat
            // rescheduling above is skipped for this run.
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    public static String getSenderId(Context context) {
        String senderId = PreferencesStore.getInstance(context).getSenderId();
        if(PreferencesStore.getInstance(context).isLoggingEnabled()) {
            Log.d(TAG, "Getting sender ID: "+senderId);
        }
        // A missing sender ID aborts registration with MetaConfigurationException, which
        // onHandleIntent catches and logs.
        if (senderId == null) {
            throw new MetaConfigurationException("com.zalmelio.android.senderId must be set to your " +
                    "current GCM sender ID");
        }
        return senderId;
    }

    void sendHeartbeat() {
        Log.d(TAG, "Sendng heartbeat");
        // The delay is read again on every beat, so setting it to zero ends the loop at the next
        // tick without cancelling anything.
        long heartbeatDelay = PreferencesStore.getInstance(getApplicationContext()).getHeartbeatDelay();
        if(heartbeatDelay > 0) {
            Intent mcsHeartbeat = new Intent().setAction(ACTION_MCS_HEARTBEAT);
            sendBroadcast(mcsHeartbeat);
            Intent gtalkHeartbeat = new Intent().setAction(ACTION_GTALK_HEARTBEAT);
            sendBroadcast(gtalkHeartbeat);
            // Each beat posts the next one, so a delay of 60000 sends one pair of heartbeat
            // broadcasts per minute.
            postHeartbeat(heartbeatDelay);
        }
    }

    private void postHeartbeat(long heartbeatDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through the shared handler, not on the IntentService
                // worker.
                sendHeartbeat();
            }
        }, heartbeatDelay);
    }
}
