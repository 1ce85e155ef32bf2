/*
 * Stores the current session id and lets listeners register for session events; getSession may
 * return null.
 */
package ru.talrifen.mcp.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface SessionHolder {

    void setSession(@NonNull String sessionId);

    @Nullable
    String getSession();

    void addSessionListener(@NonNull SessionListener sessionListener);

    void removeSessionListener(@NonNull SessionListener sessionListener);
}
