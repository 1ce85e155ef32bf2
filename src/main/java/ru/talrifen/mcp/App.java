/*
 * onCreate sets the static instance, builds the dependency graph and the confirmation listener,
 * and starts tracking the resumed activity through lifecycle callbacks. getInstance returns null
 * until onCreate has run. The top activity is held through a WeakReference, so getTopActivity can
 * return null once it is cleared or collected. The remaining methods answer queries about the
 * debug flag, root state, network state and target API.
 */
package ru.talrifen.mcp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;

import ru.talrifen.mcp.dependency.DependencyGraph;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ConfirmationListener;
import ru.talrifen.mcp.network.OnConfirmationListener;
import ru.tinkoff.core.root.Root;

/**
 * The older version's application: it builds its graph at start, keeps the activity on top and
 * the listener that opens confirmation screens. (The manifest's application is the program's
 * ru.talrifen.cards.App.)
 */
public class App extends Application {

    private static App instance;

    private OnConfirmationListener confirmationListener;
    /**
     * Starts as an empty reference so that get() returns null rather than failing before the first
     * activity resumes.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static App getInstance() {
        return instance;
    }

    public static void kill() {
        // Ends the current process at once, without any lifecycle callbacks.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is not null for anything run later in onCreate.
        instance = this;
        DependencyGraphContainer.init(this);
        confirmationListener = new ConfirmationListener(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the reference, so the most recently resumed activity counts
                // as the top.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is the current top. If A
                // resumes and then B resumes, destroying A leaves B in place.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public DependencyGraph graph() {
        return DependencyGraphContainer.graph();
    }

    public OnConfirmationListener getConfirmationListener() {
        return confirmationListener;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public boolean isDebugEnabled() {
        return getResources().getBoolean(R.bool.cb_debug);
    }

    public boolean isDeviceRooted() {
        return new Root().isDeviceRooted();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public int getTargetApi() {
        return getApplicationInfo().targetSdkVersion;
    }
}
