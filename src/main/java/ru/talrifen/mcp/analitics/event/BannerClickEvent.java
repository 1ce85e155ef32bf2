/*
 * Analytics event named bannerClick that has no entries beyond its eventName key.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_BANNER_CLICK;

public class BannerClickEvent extends Event {

    public BannerClickEvent() {
        super(EVENT_NAME_BANNER_CLICK);
    }
}
