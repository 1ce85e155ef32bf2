// Stand-in for Google's InstanceID (com.google.android.gms.iid, not served): hands out one token per
// sender and scope, kept in the app's preferences until deleteToken; no Google server is asked.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
  private final SharedPreferences prefs;

  private InstanceID(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences("stub.gms.iid", Context.MODE_PRIVATE);
  }

  public static InstanceID getInstance(Context context) {
    return new InstanceID(context);
  }

  public String getToken(String authorizedEntity, String scope) throws IOException {
    return getToken(authorizedEntity, scope, null);
  }

  /**
   * Never throws here; Google's InstanceID asks a server and may throw IOException.
   */
  public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
    String key = authorizedEntity + "|" + scope;
    String token = prefs.getString(key, null);
    if (token == null) {
      token = UUID.randomUUID().toString();
      prefs.edit().putString(key, token).apply();
    }
    return token;
  }

  public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
    prefs.edit().remove(authorizedEntity + "|" + scope).apply();
  }
}
