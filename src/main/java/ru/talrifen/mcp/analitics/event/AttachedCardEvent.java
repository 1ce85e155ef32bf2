/*
 * Builds the attachCard analytics event from a card number prefix that may be null.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.Nullable;

import ru.talrifen.mcp.analitics.gtm.AnalyticsDataCollector;
import ru.talrifen.mcp.analitics.gtm.GTMUtils;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_ATTACH_CARD;

public class AttachedCardEvent extends Event {

    public AttachedCardEvent(@Nullable final String cardBin) {
        super(EVENT_NAME_ATTACH_CARD);

        // AnalyticsDataCollector is called with false before the attachedCard entry is added, and
        // GTMUtils turns the nullable cardBin into that entry's value.
        AnalyticsDataCollector.getInstance().collectCardData(false);

        pushData(getPair("attachedCard", GTMUtils.getAttachCardValue(cardBin)));
    }
}
