package ru.talrifen.mcp.util;

import android.os.Build;
import android.os.Environment;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.tcsbase.model.log.Baglog;

/**
 * Специализированные утилиты для сбора информации об устройстве для логов.
 *
 */
public class McpDeviceUtils {

    /**
     * Генерирует лог ошибки с данными пользователя и устройства.
     *
     */
    public static Baglog generateLog(String exceptionMessage, String className) {
        Baglog log = new Baglog();
        // User fields are read from the dependency graph's security manager, so this must not be
        // called before that graph exists.
        ru.talrifen.mcp.network.SecurityManager manager = DependencyGraphContainer.graph().getSecurityManager();

        log.userId = manager.getUid();
        log.deviceId = manager.getDeviceId();
        log.phone = manager.getPhone();
        log.email = manager.getEmail();

        log.platform = "android";
        log.os = Build.VERSION.RELEASE;
        // For example, "Samsung SM-G900F" is the manufacturer and the model joined by a space.
        log.model = Build.MANUFACTURER + " " + Build.MODEL;
        log.version = ApplicationUtils.getAppVersion();
        log.screen = className;
        log.error = exceptionMessage;
        return log;
    }


    public static boolean versionLessThenKitKat() {
        return versionLessThen(Build.VERSION_CODES.KITKAT);
    }

    public static boolean versionLessThen(int versionCode) {
        return Build.VERSION.SDK_INT < versionCode;
    }

    /**
     * Возвращает путь от корня до папки Documents, в зависимости от версии Android
     *
     * @return путь до папки Documents
     */
    public static String pathToDocumentDir() {
        // Before KitKat there is no DIRECTORY_DOCUMENTS constant, so a "Documents" folder at the
        // root of external storage is used instead. The empty string concatenation turns the File
        // into a String.
        String path = versionLessThenKitKat() ?
                Environment.getExternalStorageDirectory() + "/Documents" : ""
                + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        return path;
    }


}
