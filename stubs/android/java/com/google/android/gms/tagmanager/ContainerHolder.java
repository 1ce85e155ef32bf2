// Stand-in for Google Tag Manager's container holder (com.google.android.gms.tagmanager, not
// served): holds the default container; refresh downloads nothing, so no newer container arrives.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {
  private Container container;

  ContainerHolder(Container container) {
    this.container = container;
  }

  public Status getStatus() {
    return Status.RESULT_SUCCESS;
  }

  public Container getContainer() {
    return container;
  }

  /**
   * The listener is dropped and never called here.
   */
  public void setContainerAvailableListener(ContainerAvailableListener listener) {
  }

  public void refresh() {
  }

  public void release() {
    container = null;
  }

  public interface ContainerAvailableListener {
    void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
  }
}
