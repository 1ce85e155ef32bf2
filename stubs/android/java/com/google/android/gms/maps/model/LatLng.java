// Stand-in for Google Play services maps (no map renderer here): a point.
package com.google.android.gms.maps.model;

public final class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
