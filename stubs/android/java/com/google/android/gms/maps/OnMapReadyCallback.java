// Stand-in for Google Play services maps (no map renderer here): map-ready callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap googleMap);
}
