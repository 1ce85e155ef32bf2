/*
 * Builds the screenLoaded event from a GTMScreen: its screen name goes in first, then its own data
 * map, whose keys overwrite any earlier entry with the same name, screenName included.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.gtm.GTMScreen;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_SCREEN_LOADED;

public class ScreenLoadedEvent extends Event {

    public ScreenLoadedEvent(@NonNull final GTMScreen gtmScreen) {
        super(EVENT_NAME_SCREEN_LOADED);

        pushData(getPair("screenName", gtmScreen.getScreenName()));

        pushData(gtmScreen.collectDataForAnalytics());
    }
}
