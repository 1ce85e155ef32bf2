// Stand-in for Google Play services maps (no map renderer here): a map that records its camera and markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
  public final List<Marker> markers = new ArrayList<>();
  public CameraUpdate camera;
  private final UiSettings uiSettings = new UiSettings();
  private OnMapClickListener onMapClickListener;
  private OnMapLongClickListener onMapLongClickListener;

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng point);
  }

  GoogleMap() {
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void moveCamera(CameraUpdate update) {
    camera = update;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  /** A tap on the map: its click listener hears the point, the camera's target standing in for it. */
  void tap() {
    if (onMapClickListener != null) onMapClickListener.onMapClick(camera != null ? camera.target : new LatLng(0, 0));
  }

  /**
   * Stored only; nothing here fires a long click, unlike a real map.
   */
  public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    onMapLongClickListener = listener;
  }
}
