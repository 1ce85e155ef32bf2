/*
 * Keeps the push library's subscription in step with the user's session and registers the device's
 * push token with the app server. The constructor sets the device id on the push controller,
 * restores the subscribed flag from preferences and, on sign-up, switches to a login-based hash.
 * When the library reports a new token, onSecurityTokenChanged clears the flag and registers on a
 * background thread if the user qualifies. registerAndSubscribeOnPushSMOG is synchronized and
 * gated by the atomic flag, so a token is registered at most once until the flag is cleared; it
 * then reports the outcome to the registered callbacks.
 */
package ru.talrifen.mcp.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.collect.FluentIterable;
import com.zalmelio.android.PushController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.subscription.NotificationsSubscription;

import static com.google.common.base.Preconditions.checkNotNull;

public class PushNotificationManager {
    /**
     * Preference key that mirrors subscribedPush, so the flag survives restarts.
     */
    private static final String IS_SUBSCRIBED_PUSH = "IS_SUBSCRIBED_PUSH";

    /**
     * Fixed PIN combined with either the device id or the login to compute the user security hash.
     */
    private static final String PIN = "1111";
    /**
     * Key in the push config map that names a subscription code to enable after registration.
     */
    private static final String MANUAL_SUBSCRIPTION = "manualSubscription";

    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final SecurityManager securityManager;
    @NonNull
    private final PushController pushController;
    @NonNull
    private final PrefsManager prefsManager;
    @NonNull
    private final String deviceId;
    @NonNull
    private final AtomicBoolean subscribedPush;
    @NonNull
    private final McpConfigs config;

    /**
     * Created on the first add; null means there are no listeners.
     */
    @Nullable
    private List<SubscribeOnPushCallback> subscribeOnPushCallbacks;
    /**
     * The last non-empty token seen; a repeated token is not registered again, and
     * setSubscriptionEnabled clears this so the next token registers.
     */
    private String lastSecurityToken;

    @Inject
    public PushNotificationManager(@NonNull final Context context,
                                   @NonNull final ApiServer apiServer,
                                   @NonNull final SecurityManager securityManager,
                                   @NonNull final PrefsManager prefsManager,
                                   @NonNull final McpConfigs config) {
        checkNotNull(context);
        checkNotNull(apiServer);
        checkNotNull(securityManager);
        checkNotNull(prefsManager);

        this.apiServer = apiServer;
        this.securityManager = securityManager;
        this.prefsManager = prefsManager;
        this.deviceId = securityManager.getDeviceId();
        this.config = config;

        pushController = PushController.getInstance(context);
        pushController.setDeviceUid(deviceId);
        // Restored from preferences, defaulting to false.
        subscribedPush = new AtomicBoolean(prefsManager.getPref(IS_SUBSCRIBED_PUSH, false));
        securityManager.addSecurityManagerListener(new SecurityManager.SecurityManagerListener() {
            @Override
            public void onSessionChanged(@NonNull String session) {
            }

            @Override
            public void onSignUp() {
                // On sign-up, the security hash switches from the device id to the login.
                final String userLogin = securityManager.getLogin();
                if (userLogin != null) {
                    configureClient(securityManager.getLogin());
                }
            }

            @Override
            public void onDeviceLinkNeededWithLogin() {
            }
        });
    }

    public void onSecurityTokenChanged(@Nullable String token) {
        // A null or empty token is ignored and leaves lastSecurityToken unchanged.
        if (!TextUtils.isEmpty(token)) {
            if (!token.equals(lastSecurityToken)) {
                // Clearing the flag first lets the compareAndSet in registerAndSubscribeOnPushSMOG
                // accept the new token.
                setSubscribedPush(false);
                // A previously authorized user registers only while currently authorized; a user
                // who has never authorized registers only when push delivery is enabled.
                if (securityManager.isAuthorizedBefore()) {
                    if (securityManager.isAuthorized()) {
                        asyncRegisterAndSubscribeOnSMOG(token);
                    }
                } else {
                    if (DeliveryChannelsManager.singleton().isPushSubscription()) {
                        asyncRegisterAndSubscribeOnSMOG(token);
                    }
                }
            }
            lastSecurityToken = token;
        }
    }

    public void register() {
        // A returning user with a login gets the login-based hash. If that user is not currently
        // authorized, a background thread prepares the session and then registers the current
        // token.
        if (securityManager.isAuthorizedBefore() && securityManager.getLogin() != null) {
            configureClient(securityManager.getLogin());
            if (!securityManager.isAuthorized()) {
                new Thread(() -> {
                    try {
                        securityManager.prepareSession();
                        final String token = pushController.getCurrentSecurityToken();
                        if (!TextUtils.isEmpty(token)) {
                            registerAndSubscribeOnPushSMOG(pushController.getCurrentSecurityToken());
                        }
                    } catch (ServerException e) {
                        Logger.e(this.getClass().getName(), e.getMessage(), e);
                    }
                }).start();
            }
        } else {
            // Without a known login, an anonymous device-based subscription is enabled when push
            // delivery is on; otherwise the subscription is turned off.
            if (DeliveryChannelsManager.singleton().isPushSubscription()) {
                configureDeviceId();
            } else {
                pushController.setSubscriptionEnabled(false);
            }
        }
    }

    public void setSubscriptionEnabled(boolean enabled) {
        pushController.setSubscriptionEnabled(enabled);
        // Clearing the token and the flag lets the next token callback register again, even with
        // an unchanged token.
        lastSecurityToken = null;
        setSubscribedPush(false);
    }

    public boolean isSubscribedPush() {
        return false;
    }

    public interface SubscribeOnPushCallback {
        void onSubscribedOnPush(boolean status);
    }

    private String getAnonymousSecurityHash() {
        // The anonymous hash uses the device id; the client hash uses the login with the same PIN.
        return PushController.calculateCommonUserSecurityHash(deviceId, PIN);
    }

    private String getClientSecurityHash(@NonNull String userLogin) {
        return PushController.calculateCommonUserSecurityHash(userLogin, PIN);
    }

    public void addSubscribeOnPushCallback(SubscribeOnPushCallback subscribeOnPushCallback) {
        if (subscribeOnPushCallbacks == null) {
            subscribeOnPushCallbacks = new ArrayList<>();
        }
        subscribeOnPushCallbacks.add(subscribeOnPushCallback);
    }

    public void removeSubscribeOnPushCallback(SubscribeOnPushCallback subscribeOnPushCallback) {
        if (subscribeOnPushCallbacks != null) {
            subscribeOnPushCallbacks.remove(subscribeOnPushCallback);
        }
    }

    public void configureDeviceId() {
        // The hash is set before subscription is enabled, so the library subscribes under that
        // identity.
        pushController.setUserSecurityHash(getAnonymousSecurityHash());
        pushController.setSubscriptionEnabled(true);
    }

    public void configureClient(@NonNull String userLogin) throws NullPointerException {
        checkNotNull(userLogin);
        pushController.setUserSecurityHash(getClientSecurityHash(userLogin));
        pushController.setSubscriptionEnabled(true);
    }

    private void setSubscribedPush(boolean subscribed) {
        // Updates the in-memory flag and the stored preference together.
        subscribedPush.set(subscribed);
        prefsManager.savePref(IS_SUBSCRIBED_PUSH, subscribed);
    }

    private void asyncRegisterAndSubscribeOnSMOG(@NonNull final String pushToken) {
        new Thread(() -> registerAndSubscribeOnPushSMOG(pushToken)).start();
    }

    private synchronized void registerAndSubscribeOnPushSMOG(@NonNull final String pushToken) {
        // Only a caller that finds the flag false proceeds; the method is also synchronized, so
        // network calls never overlap.
        if (subscribedPush.compareAndSet(false, true)) {
            try {
                // Registers the device id and token under the old session.
                apiServer.registerForPushNotification(deviceId, pushToken, securityManager.getOldSession());
                // When the config names a manual subscription code, fetches the device's
                // subscriptions, enables the one whose code matches and sends it back. A missing
                // map, an empty code or no match skips this step without failing.
                final Map<String, String> configMcpPushNotifications = config.getMcpPushNotifications();
                if (configMcpPushNotifications != null) {
                    String manualSubFromConf = configMcpPushNotifications.get(MANUAL_SUBSCRIPTION);
                    if (!TextUtils.isEmpty(manualSubFromConf)) {
                        List<NotificationsSubscription> notificationsSubscriptions = apiServer.getPushNotificationSubscriptions(deviceId);
                        NotificationsSubscription notificationsSubscription = null;
                        if (notificationsSubscriptions != null) {
                            notificationsSubscription = FluentIterable.from(notificationsSubscriptions)
                                    .firstMatch(notificationsSubscription1 -> notificationsSubscription1.getCode().equals(manualSubFromConf))
                                    .orNull();
                        }
                        if (notificationsSubscription != null) {
                            notificationsSubscription.setEnabled(true);
                            apiServer.subscribeForPushNotification(deviceId, notificationsSubscription);
                        }
                    }
                }
                // Success stores true. A ServerException resets the flag to false, so a later
                // token change can retry. Callbacks get the result on this background thread.
                setSubscribedPush(true);
                dispatchSubscribeOnPush(true);
            } catch (ServerException e) {
                setSubscribedPush(false);
                dispatchSubscribeOnPush(false);
            }
        }
    }

    private void dispatchSubscribeOnPush(boolean status) {
        if (subscribeOnPushCallbacks != null) {
            // Iterates over a copy, so callbacks may add or remove themselves during dispatch.
            for (SubscribeOnPushCallback subscribeOnPushCallback : new ArrayList<>(subscribeOnPushCallbacks)) {
                subscribeOnPushCallback.onSubscribedOnPush(status);
            }
        }
    }
}
