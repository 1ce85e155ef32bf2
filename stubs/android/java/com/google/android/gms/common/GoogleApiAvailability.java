// Stand-in for Google Play services: reports the services present (the maps stand-in serves them).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  /**
   * Always SUCCESS here, unlike Play services, which checks the device.
   */
  public int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SUCCESS;
  }
}
