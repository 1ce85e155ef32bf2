// Stand-in for Google Play services maps (no map renderer here): map UI switches, kept as set.
package com.google.android.gms.maps;

public class UiSettings {
  private boolean allGesturesEnabled = true;
  private boolean zoomControlsEnabled = true;
  private boolean mapToolbarEnabled = true;

  UiSettings() {
  }

  public void setAllGesturesEnabled(boolean enabled) {
    allGesturesEnabled = enabled;
  }

  public void setZoomControlsEnabled(boolean enabled) {
    zoomControlsEnabled = enabled;
  }

  public boolean isZoomControlsEnabled() {
    return zoomControlsEnabled;
  }

  public void setMapToolbarEnabled(boolean enabled) {
    mapToolbarEnabled = enabled;
  }
}
