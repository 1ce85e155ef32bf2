/*
 * Holds one constant, MODE, which the static initializer sets to 2 on every SDK level.
 */
package ru.talrifen.cards;

import android.os.Build;

public class SdkConstants {
    public static final int MODE;

    public interface Marker {
    }

    static {
        int i = Build.VERSION.SDK_INT;
        MODE = 2;
    }
}
