/*
 * Sends one built Event; implementations decide where its name and data go.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

public interface EventSender {

    void send(@NonNull Event event);
}
