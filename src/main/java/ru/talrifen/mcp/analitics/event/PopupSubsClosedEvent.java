/*
 * Analytics event named popupSubsClosed that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_POPUP_SUBS_CLOSED;

public class PopupSubsClosedEvent extends Event {

    public PopupSubsClosedEvent() {
        super(EVENT_NAME_POPUP_SUBS_CLOSED);
    }
}
