/*
 * Post-processing callback: Event.postAction reaches the first overload and
 * CardSubmitEvent.postAction reaches the second.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

public interface EventPostAction {

    void postAction(@NonNull final Event event);

    void postAction(@NonNull final CardSubmitEvent cardSubmitEvent);
}
