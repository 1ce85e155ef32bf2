/*
 * Analytics event named removeFine that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_REMOVE_FINE;

public class RemoveFineEvent extends Event {

    public RemoveFineEvent() {
        super(EVENT_NAME_REMOVE_FINE);
    }
}
