package ru.talrifen.mcp.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps the state its activity's screens ask for: whether the activity is on screen and whether it
 * may show notifications, and looks up its views.
 */
public class ActivityHelper {

    /**
     * visible is true only between onResume and onPause; onStop and onCreate also reset it.
     * Notifications are allowed until set otherwise.
     */
    private final Activity activity;
    private boolean visible;
    private boolean canShowNotifications = true;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        visible = false;
    }

    public void onResume() {
        visible = true;
    }

    public void onPause() {
        visible = false;
    }

    public void onStop() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCanShowNotifications(boolean canShowNotifications) {
        this.canShowNotifications = canShowNotifications;
    }


    /**
     * Unchecked: a wrong T fails with ClassCastException at the caller's assignment. An unknown id
     * gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T _findViewById(int viewId) {
        return (T) activity.findViewById(viewId);
    }
}
