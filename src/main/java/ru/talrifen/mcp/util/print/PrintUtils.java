package ru.talrifen.mcp.util.print;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;

import ru.talrifen.mcp.util.McpDeviceUtils;

/**
 * Функции для печати
 */
public class PrintUtils {

    /** разрешена ли печать */
    public static boolean isAllowed() {
        // Printing is allowed exactly when McpDeviceUtils.versionLessThenKitKat() returns false.
        return !McpDeviceUtils.versionLessThenKitKat();
    }

    /** получить адаптер для печати */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static PrintDocumentAdapter getPrintAdapter(Activity activity, String filePath) {
        return new PrintFileDocumentAdapter(activity,
                new File(filePath),
                new PrintDocumentInfo.Builder(filePath).build());
    }
}
