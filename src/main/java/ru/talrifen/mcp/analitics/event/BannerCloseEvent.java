/*
 * Analytics event named bannerClose that has no entries beyond its eventName key.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_BANNER_CLOSE;

public class BannerCloseEvent extends Event {

    public BannerCloseEvent() {
        super(EVENT_NAME_BANNER_CLOSE);
    }
}
