/*
 * Analytics event named login that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_LOGIN;

public class LoginEvent extends Event {

    public LoginEvent() {
        super(EVENT_NAME_LOGIN);
    }
}
