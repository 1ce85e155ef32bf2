/*
 * Analytics event named addFine that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_ADD_FINE;

public class AddFineEvent extends Event {

    public AddFineEvent() {
        super(EVENT_NAME_ADD_FINE);
    }
}
