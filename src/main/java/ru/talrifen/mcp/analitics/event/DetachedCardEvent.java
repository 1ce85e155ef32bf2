/*
 * Builds the deattachCard analytics event and calls AnalyticsDataCollector with false while it is
 * created, adding no entries beyond eventName.
 */
package ru.talrifen.mcp.analitics.event;

import ru.talrifen.mcp.analitics.gtm.AnalyticsDataCollector;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_DEATACH_CARD;

public class DetachedCardEvent extends Event {

    public DetachedCardEvent() {
        super(EVENT_NAME_DEATACH_CARD);

        AnalyticsDataCollector.getInstance().collectCardData(false);
    }
}
