/*
 * Receives install-attribution data from the AppsFlyer SDK and flattens it into string user
 * properties named "[AppsFlyer] <key>". Each property is pushed to the analytics manager. Calls
 * that arrive off the main thread are reposted through a main-looper Handler, so the processing
 * itself runs only on the main thread. User properties are set on every successful callback. The
 * one-off "AFConversionData" event is sent only while a default-preferences flag is unset, and the
 * flag is set right after sending. The failure and app-open callbacks do nothing.
 */
package ru.talrifen.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class ConversionDataListener implements AppsFlyerConversionListener {
  public final Context context;
  public final SharedPreferences preferences;
  public final AppsFlyerLib appsFlyer;
  public final AnalyticsTracker analytics;
  public final AnalyticsManager analyticsSink;
  public final Handler handler = new ConversionHandler();

  public ConversionDataListener(Context context, AppsFlyerLib appsFlyer, AnalyticsTracker analytics,
      AnalyticsManager analyticsSink) {
    this.context = context;
    this.appsFlyer = appsFlyer;
    this.analytics = analytics;
    this.analyticsSink = analyticsSink;
    this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public void onConversionDataSuccess(Map<String, Object> conversionData) {
    // Off the main thread, the raw map travels in a message to ConversionHandler, which calls this
    // method again on the main looper, where this check passes.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      Message.obtain(handler, 0, conversionData).sendToTarget();
      return;
    }

    Map<String, String> flatConversionData = new HashMap<>();
    for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
      String key = entry.getKey();
      Object objectValue = entry.getValue();
      String stringValue;
      if (objectValue != null) {
        stringValue = objectValue.toString();
      } else {
        // Null values become the literal string "null", so every incoming key still yields a
        // property.
        stringValue = "null";
      }

      // Example: af_status=Organic is stored as "[AppsFlyer] media_source"="Organic" instead of
      // under "[AppsFlyer] af_status". Any other af_status value keeps its own prefixed key.
      if ("af_status".equals(key) && "Organic".equals(stringValue)) {
        flatConversionData.put("[AppsFlyer] media_source", "Organic");
      } else {
        flatConversionData.put(String.format("[AppsFlyer] %s", key), stringValue);
      }
    }

    // Put after the loop, so this value replaces any incoming "proprietaryId" entry.
    flatConversionData.put("[AppsFlyer] proprietaryId", appsFlyer.getAppsFlyerUID(context));

    for (Map.Entry<String, String> entry : flatConversionData.entrySet()) {
      analyticsSink.setUserProperty(entry.getKey(), entry.getValue());
    }

    // The flag is written only after sendEvent returns, and apply() persists it asynchronously.
    if (!preferences.getBoolean("analytics.conversion_data_sent", false)) {
      FineAnalyticsEvent.create("AFConversionData", flatConversionData, true).sendEvent(analytics);
      preferences.edit().putBoolean("analytics.conversion_data_sent", true).apply();
    }
  }

  @Override
  public void onConversionDataFail(String errorMessage) {}

  @Override
  public void onAppOpenAttribution(Map<String, String> attributionData) {}

  @Override
  public void onAttributionFailure(String errorMessage) {}

  /**
   * Handler bound to the main looper in its constructor. As an inner class it calls back into the
   * enclosing listener.
   */
  @SuppressLint("HandlerLeak")
  public final class ConversionHandler extends Handler {
    public ConversionHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
      //noinspection unchecked
      Map<String, Object> data = (Map<String, Object>) message.obj;
      onConversionDataSuccess(data);
    }
  }
}
