// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager, not served): one data layer
// per process and the app's default container; no container is downloaded and nothing is sent.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public class TagManager {
  private static TagManager instance;
  private final DataLayer dataLayer = new DataLayer();

  private TagManager() {
  }

  public static synchronized TagManager getInstance(Context context) {
    if (instance == null) {
      instance = new TagManager();
    }
    return instance;
  }

  public DataLayer getDataLayer() {
    return dataLayer;
  }

  /**
   * Ignores both arguments; the result is ready at once.
   */
  public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
    return new PendingResult<>(new ContainerHolder(new Container(System.currentTimeMillis())));
  }
}
