// Stand-in for Firebase (not available here): app initialization.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private static FirebaseApp instance;

  private FirebaseApp() {
  }

  public static synchronized FirebaseApp initializeApp(Context context) {
    if (instance == null) {
      instance = new FirebaseApp();
    }
    return instance;
  }
}
