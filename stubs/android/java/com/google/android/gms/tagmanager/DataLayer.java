// Stand-in for Google Tag Manager's data layer (com.google.android.gms.tagmanager, not served): a
// map of the values pushed; pushed events are kept as the "event" value. Nothing is sent.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
  private final Map<String, Object> values = new HashMap<>();

  public synchronized void push(String key, Object value) {
    values.put(key, value);
  }

  public synchronized void push(Map<String, Object> update) {
    values.putAll(update);
  }

  public synchronized void pushEvent(String eventName, Map<String, Object> update) {
    values.putAll(update);
    values.put("event", eventName);
  }

  public synchronized Object get(String key) {
    return values.get(key);
  }
}
