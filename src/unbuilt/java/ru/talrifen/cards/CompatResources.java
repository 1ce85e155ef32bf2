/*
 * Extends Resources through a null super argument. needsWorkaround reads the SDK level when
 * sWorkaroundEnabled is set, but it returns false either way.
 */
package ru.talrifen.cards;

import android.content.res.Resources;
import android.os.Build;

public class CompatResources extends Resources {
    public static boolean sWorkaroundEnabled = false;

    public static boolean needsWorkaround() {
        if (sWorkaroundEnabled) {
            int sdk = Build.VERSION.SDK_INT;
        }
        return false;
    }

    protected CompatResources() {
        super(null);
    }
}
