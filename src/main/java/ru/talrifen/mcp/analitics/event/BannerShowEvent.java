/*
 * Analytics event named bannerShow with no entries beyond its eventName key.
 */
package ru.talrifen.mcp.analitics.event;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_BANNER_SHOW;

public class BannerShowEvent extends Event {

    public BannerShowEvent() {
        super(EVENT_NAME_BANNER_SHOW);
    }
}
