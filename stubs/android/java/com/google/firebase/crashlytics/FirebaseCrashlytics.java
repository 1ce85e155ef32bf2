// Stand-in for Firebase Crashlytics (no crash reporting here): keeps what it is given.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public final List<Throwable> recorded = new ArrayList<>();
  private String userId;
  private boolean collectionEnabled;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setUserId(String identifier) {
    userId = identifier;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  /**
   * Only appended to recorded in this stub; the real SDK reports it as a non-fatal.
   */
  public synchronized void recordException(Throwable throwable) {
    recorded.add(throwable);
  }
}
