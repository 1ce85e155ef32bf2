// Stand-in for Google Play services maps (no map renderer here): a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
  public final LatLng target;
  public final float zoom;

  CameraUpdate(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }
}
