/*
 * Works out on a background thread whether the user is authorized, as a three-way result: true,
 * false, or null for unknown. The base task gets no listener; the result goes to the optional
 * CheckAuthTaskListener from onResult.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * CheckAuthTask
 *
 */
public class CheckAuthTask extends BaseAsyncTask<Void, Void, Boolean> {

    public interface CheckAuthTaskListener {
        void checked(Boolean isAuth);
    }

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    @Nullable
    private CheckAuthTaskListener listener;

    public CheckAuthTask(@NonNull FragmentActivity activity, @Nullable CheckAuthTaskListener listener) {
        // The base task gets a null listener, so the result reaches callers only through this
        // task's own listener.
        super(activity, true, null);
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
        this.listener = listener;
    }

    @Override
    public Boolean performInBackground(Void... params) throws Exception {
        // No network gives null (unknown), not false, so callers cannot treat it as signed out.
        if (!App.getInstance().isNetworkAvailable()) {
            return null;
        }

        // A user who was never authorized gets false without any network call.
        if (!securityManager.isAuthorizedBefore()) {
            return false;
        }

        if (securityManager.isAuthorized()) {
            return true;
        }

        // Pings only when the user was authorized before but is not now, then checks again; if
        // still not authorized the result stays null.
        securityManager.ping();
        if (securityManager.isAuthorized()) {
            return true;
        }
        return null;    // unknown
    }

    @Override
    public void onResult(@Nullable Boolean isAuth) {
        dispatchListener(isAuth);
    }

    private void dispatchListener(Boolean isAuth) {
        // Null listener means the result is dropped.
        if (listener != null) {
            listener.checked(isAuth);
        }
    }
}
