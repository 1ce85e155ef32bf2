/*
 * Analytics event named oferta that carries only its eventName entry.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_OFERTA;

public class OfertaEvent extends Event {

    public OfertaEvent() {
        super(EVENT_NAME_OFERTA);
    }
}
