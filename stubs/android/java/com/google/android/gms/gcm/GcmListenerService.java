// Stand-in for Google Cloud Messaging's message service (com.google.android.gms.gcm, not served): a
// plain Service; nothing delivers messages here, so onMessageReceived is called only by its callers.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
  public void onMessageReceived(String from, Bundle data) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
