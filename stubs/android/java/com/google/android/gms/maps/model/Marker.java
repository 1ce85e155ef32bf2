// Stand-in for Google Play services maps (no map renderer here): a marker put on the map.
package com.google.android.gms.maps.model;

public final class Marker {
  private final MarkerOptions options;

  public Marker(MarkerOptions options) {
    this.options = options;
  }

  public LatLng getPosition() {
    return options.getPosition();
  }
}
