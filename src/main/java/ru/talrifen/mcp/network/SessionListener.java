/*
 * Callbacks for session events: expiry, and a new session payload being set.
 */
package ru.talrifen.mcp.network;

import android.support.annotation.NonNull;

import ru.tinkoff.core.model.payload.SessionPayload;

public interface SessionListener {

    void onSessionExpired();

    void onSetSession(@NonNull SessionPayload sessionPayload);
}
