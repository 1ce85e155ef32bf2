// Stand-in for Google Play services maps (no map renderer here): a marker's position, anchor and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
  private LatLng position;
  private float anchorU = 0.5f;
  private float anchorV = 1f;
  private BitmapDescriptor icon;

  public MarkerOptions position(LatLng latLng) {
    position = latLng;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    anchorU = u;
    anchorV = v;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor descriptor) {
    icon = descriptor;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }
}
