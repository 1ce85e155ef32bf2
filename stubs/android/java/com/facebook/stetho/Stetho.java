// Stand-in for Stetho (debug inspection bridge, not served on Maven Central): it starts nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
