/*
 * Typed shortcuts to Android system services: each static getter passes one Context service
 * constant to getSystemService and casts the result to the matching manager class. The class holds
 * no state and cannot be instantiated, so the getters are its only entry point; UiUtils uses the
 * input method getter for showing and hiding the keyboard.
 */
package ru.talrifen.mcp.util;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServices {
    /**
     * Private so the class is reached only through its static getters.
     */
    private SystemServices() {}

    @NonNull
    public static AlarmManager getAlarmManager(@NonNull Context context) {
        // The @NonNull return annotation is only a declaration; each getter returns whatever
        // getSystemService yields, with no null check of its own.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @NonNull
    public static ClipboardManager getClipboardManager(@NonNull Context context) {
        // Returns the android.content clipboard class, matching the import.
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    public static DownloadManager getDownloadManager(@NonNull Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @NonNull
    public static InputMethodManager getInputMethodManager(@NonNull Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @NonNull
    public static TelephonyManager getTelephonyManager(@NonNull Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @NonNull
    public static Vibrator getVibrator(@NonNull Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @NonNull
    public static WindowManager getWindowManager(@NonNull Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @NonNull
    public static LayoutInflater getLayoutInflater(@NonNull Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    public static NotificationManager getNotificationManager(@NonNull Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
