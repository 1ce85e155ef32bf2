/*
 * Analytics event named popupSubsSubmit that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_POPUP_SUBS_SUBMIT;

public class PopupSubsSubmitEvent extends Event {

    public PopupSubsSubmitEvent() {
        super(EVENT_NAME_POPUP_SUBS_SUBMIT);
    }
}
