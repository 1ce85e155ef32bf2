// Stand-in for Firebase Cloud Messaging (no push delivery here): upstream messages are kept, not sent.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

  public final List<RemoteMessage> sent = new ArrayList<>();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public synchronized void send(RemoteMessage message) {
    sent.add(message);
  }
}
