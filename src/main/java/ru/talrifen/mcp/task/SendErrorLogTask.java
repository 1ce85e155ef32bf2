/*
 * Sends one error report to the server. The error text and class name given at construction are
 * turned into a log object by McpDeviceUtils.generateLog, serialized to JSON with Gson and passed
 * to apiServer.log with the fixed values "common" and "error".
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.util.McpDeviceUtils;

public class SendErrorLogTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private String error;
    @NonNull
    private String className;

    public SendErrorLogTask(@NonNull FragmentActivity activity, @NonNull String error,
                            @NonNull String className, @Nullable TaskResultListener listener) {
        // The listener goes to the base task, since this class keeps no reference to it.
        super(activity, true, listener);
        apiServer = DependencyGraphContainer.graph().getApiServer();
        this.error = error;
        this.className = className;
    }

    public Void performInBackground(Void... params)
            throws Exception {
        apiServer.log(new Gson().toJson(McpDeviceUtils.generateLog(error, className)), "common", "error");
        return null;
    }

}
