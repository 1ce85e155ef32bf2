// Stand-in for Google Play services (not available here): always reports the services missing.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SERVICE_MISSING;
  }
}
