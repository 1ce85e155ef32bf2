// Stand-in for Google's InstanceID token-refresh service (com.google.android.gms.iid, not served):
// a plain Service; nothing refreshes tokens here, so onTokenRefresh is called only by its callers.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
  public void onTokenRefresh() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
