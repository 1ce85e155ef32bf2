/*
 * Receives the push library's callbacks and writes each one to the debug log. Only a security
 * token change does more: the new token, which may be null, goes to the shared
 * PushNotificationManager from the dependency graph, and that manager decides whether to register
 * it.
 */
package ru.talrifen.mcp.push;

import android.util.Log;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalmelio.android.PushBroadcastReceiver;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.cards.Logger;

public class McpPushBroadcastReceiver extends PushBroadcastReceiver {
    private static final String TAG = McpPushBroadcastReceiver.class.getName();

    @Override
    public void onNewPushNotification(Context context, String msg, Bundle bundle) {
        Logger.log(Log.DEBUG, TAG, "onNewPushNotification: " + msg);
    }

    @Override
    public void onStatusChanged(Context context, String status) {
        Logger.log(Log.DEBUG, TAG, "onStatusChanged: " + status);
    }

    @Override
    public void onSecurityTokenChanged(Context context, @Nullable String token) {
        Logger.log(Log.DEBUG, TAG, "onSecurityTokenChanged: " + token);
        // PushNotificationManager ignores a null or empty token, and it starts a new registration
        // only when the token differs from the last non-empty one it saw.
        DependencyGraphContainer.graph().getPushNotificationManager().onSecurityTokenChanged(token);
    }

    @Override
    public void onTokensExpired(Context context) {
        Logger.log(Log.DEBUG, TAG, "onTokenExpired");
    }

    @Override
    public void onSecurityTokenProblems(Context context, String msg) {
        Logger.log(Log.DEBUG, TAG, "onSecurityTokenProblems: " + msg);
    }

    @Override
    public void onHasSecuredMessages(Context context) {
        Logger.log(Log.DEBUG, TAG, "onHasSecuredMessages");
    }

    @Override
    public void onError(Context context, String msg) {
        Logger.log(Log.DEBUG, TAG, "onError: " + msg);
    }
}
