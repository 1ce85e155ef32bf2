package ru.tinkoff.core.root;

import java.io.File;

/**
 * The core library's root check: a device counts as rooted when an su binary lies in one of the
 * usual system paths.
 */
public class Root {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    /**
     * True on the first path that exists. An su binary anywhere else goes unnoticed.
     */
    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
