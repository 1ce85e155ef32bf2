/*
 * Sends analytics through AppsFlyer. The constructor initialises the AppsFlyer library with the
 * dev key and then starts tracking, so events can be sent once construction returns. logEvent and
 * trackPurchase both send through trackEvent with the stored context, on a copy of the caller's
 * data. onReady and setProperty do nothing.
 */
package ru.talrifen.cards;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics implementation for AppsFlyer.
 */
public class AppsFlyerTracker implements Analytics {
    public final Context context;
    public final AppsFlyerLib appsFlyer;

    public AppsFlyerTracker(Application app, AppsFlyerLib appsFlyer, String devKey) {
        this.context = app;
        this.appsFlyer = appsFlyer;

        // init must come before startTracking; tracking is started against the same Application.
        appsFlyer.init(devKey, null, app);
        appsFlyer.startTracking(app);
    }

    @Override
    public void onReady() {
        // Do nothing.
    }

    @Override
    @SuppressWarnings("unchecked")
    public void logEvent(String eventId, Map<String, ?> data, boolean onlyOnce) {

        // Only events flagged onlyOnce reach AppsFlyer; every other call returns here without
        // sending anything.
        if (!onlyOnce) {
            return;
        }

        // The copy turns Map<String, ?> into the Map<String, Object> that trackEvent takes, and it
        // keeps the caller's map out of the SDK call.
        Map<String, Object> values = data != null ? new HashMap<String, Object>(data) : null;
        appsFlyer.trackEvent(context, eventId, values);
    }

    @Override
    public void setUserId(String userId) {
        appsFlyer.setCustomerUserId(userId);
    }

    @Override
    public void setProperty(String name, Object value) {
        // Do nothing.
    }

    @Override
    public void trackPurchase(Number price, String currency, String productType, String productId, Number count, Map<String, ?> data) {
        // The af_ keys are written into the copy, so the caller's map is never changed; they
        // overwrite any entries in data with the same names.
        Map<String, Object> values = data != null ? new HashMap<String, Object>(data) : null;

        if (values == null) {
            // Capacity 4 with load factor 1.0 holds the four puts below without resizing.
            values = new HashMap<String, Object>(4, 1.0F);
        }

        values.put("af_revenue", price);
        values.put("af_content_type", productType);
        values.put("af_content_id", productId);
        values.put("af_currency", currency);

        appsFlyer.trackEvent(context, "af_purchase", values);
    }
}
