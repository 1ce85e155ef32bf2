/*
 * Contract for the user's authentication state: signing up by phone or email, signing out, pinging
 * the server, handling session expiry and exposing identifiers such as session, device and user
 * ids. Methods marked @WorkerThread are meant for background threads and may throw
 * ServerException. Registered listeners hear about session changes, device-link requests, sign-ups
 * and user-id changes.
 */
package ru.talrifen.mcp.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ru.talrifen.mcp.network.exception.ServerException;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.core.model.payload.SessionPayload;

public interface SecurityManager {

    boolean isAuthorized();

    boolean isAuthorizedBefore();

    /**
     * May return null, so callers must handle a missing Ping.
     */
    @Nullable
    @WorkerThread
    Ping ping() throws ServerException;

    @WorkerThread
    void signUp(@NonNull final String loginField, @NonNull final LoginType loginType) throws ServerException;

    @WorkerThread
    void signOut() throws ServerException;

    @WorkerThread
    void sessionExpired() throws ServerException;

    void checkLoginAsync();

    void addSecurityManagerListener(@NonNull final SecurityManagerListener securityManagerListener);

    void removeSecurityManagerListeners(@NonNull final SecurityManagerListener securityManagerListener);

    @Nullable
    String getEmail();

    @Nullable
    String getPhone();

    @Nullable
    String getSessionId();

    @Nullable
    String getOldSession();

    @NonNull
    String getDeviceId();

    @Nullable
    String getLogin();

    @NonNull
    String getUid();

    void addUserIdChangeListener(@NonNull UserIdChangeListener listener);

    void removeUserIdChangeListener(@NonNull UserIdChangeListener listener);

    void setEmail(@NonNull final String email) throws IllegalArgumentException;

    void setPhone(@NonNull final String phone) throws IllegalArgumentException;

    void setAuthorizeSession(final SessionPayload authorizeSession);

    @WorkerThread
    void initSession() throws ServerException;

    @WorkerThread
    void prepareSession() throws ServerException;

    /**
     * Chooses how signUp treats loginField: as a phone number or as an email address.
     */
    enum LoginType {
        PHONE,
        EMAIL;
    }

    interface SecurityManagerListener {

        void onSessionChanged(@NonNull String sessionId);

        void onDeviceLinkNeededWithLogin();

        void onSignUp();
    }

    interface UserIdChangeListener {
        void onUserIdChanged(String userId);
    }
}
