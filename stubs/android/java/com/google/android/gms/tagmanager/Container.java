// Stand-in for Google Tag Manager's container (com.google.android.gms.tagmanager, not served): the
// default container's values (none here, so every string is empty, as GTM gives for a missing key)
// and the function-call tags registered by name; no tag fires, since no container is downloaded.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
  private final Map<String, FunctionCallTagCallback> callbacks = new HashMap<>();
  private final long lastRefreshTime;

  Container(long lastRefreshTime) {
    this.lastRefreshTime = lastRefreshTime;
  }

  public long getLastRefreshTime() {
    return lastRefreshTime;
  }

  public String getString(String key) {
    return "";
  }

  public void registerFunctionCallTagCallback(String customTagName, FunctionCallTagCallback callback) {
    callbacks.put(customTagName, callback);
  }

  public interface FunctionCallTagCallback {
    void execute(String tagName, Map<String, Object> parameters);
  }
}
