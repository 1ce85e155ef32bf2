/*
 * Builds the subsUpdate event from a channel type and a flag. It records a lowercase channel name
 * and on or off, then calls AnalyticsDataCollector.collectSubsChannels.
 */
package ru.talrifen.mcp.analitics.event;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.analitics.gtm.AnalyticsDataCollector;

import static ru.talrifen.mcp.analitics.event.EventNameConsts.EVENT_NAME_SUBS_CHANNEL_UPDATE;

public class SubsChannelUpdateEvent extends Event {

    public SubsChannelUpdateEvent(@NonNull final String channelType, final boolean enabled) {
        super(EVENT_NAME_SUBS_CHANNEL_UPDATE);

        final String channelValue = enabled ? "on" : "off";

        String channel = "";

        // Matching is exact and case-sensitive, so Sms becomes phone, and any other string, for
        // example push in lowercase, leaves channel as an empty string.
        if (channelType.equals("Push")) {
            channel = "push";
        } else if (channelType.equals("Sms")) {
            channel = "phone";
        } else if (channelType.equals("Email")) {
            channel = "email";
        }

        pushData(getPair("channelType", channel),
                getPair("channelValue", channelValue));

        AnalyticsDataCollector.getInstance().collectSubsChannels();
    }
}
