// Stand-in for Google Play services maps (no map renderer here): a fragment that shows an empty view (a tap on it is a tap on the map) and hands over a GoogleMap that records what is put on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();

  public static SupportMapFragment newInstance() {
    return new SupportMapFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout view = new FrameLayout(inflater.getContext());
    view.setOnClickListener(v -> map.tap());
    return view;
  }

  /**
   * Calls back at once, even before any view is made.
   */
  public void getMapAsync(OnMapReadyCallback callback) {
    callback.onMapReady(map);
  }
}
