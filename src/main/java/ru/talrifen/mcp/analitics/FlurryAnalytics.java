package ru.talrifen.mcp.analitics;

import android.util.Log;

import java.util.Map;

import ru.talrifen.cards.Logger;

/**
 * The older version's Flurry events. The Flurry SDK is not served: the events, with the push
 * campaign the app was opened from, go to the app's log.
 */
public final class FlurryAnalytics {

    private static final String TAG = "FlurryAnalytics";
    /**
     * One shared instance: the campaign id set on it applies to every later event until replaced.
     */
    private static final FlurryAnalytics INSTANCE = new FlurryAnalytics();

    private String campaignId;

    private FlurryAnalytics() {
    }

    public static FlurryAnalytics getInstance() {
        return INSTANCE;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void trackEvent(String eventName) {
        // With campaign 42, the event "open" is logged as "open (campaign 42)".
        Logger.log(Log.INFO, TAG, campaignId == null ? eventName : eventName + " (campaign " + campaignId + ")");
    }

    public void trackEvent(String eventName, Map<String, ?> parameters) {
        // Parameters are appended with Map.toString(), so "pay" with sum 10 becomes "pay
        // {sum=10}".
        trackEvent(eventName + " " + parameters);
    }
}
