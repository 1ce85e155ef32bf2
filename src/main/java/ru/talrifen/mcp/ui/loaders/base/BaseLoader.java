/*
 * Runs a subclass's performInBackground on a worker thread and wraps either its value or its
 * thrown exception in a LoaderResult, so a failure reaches the callback as data instead of
 * escaping the loader. The last delivered result is cached and handed over again on start, and
 * isFinished stays false while a forced load is in flight.
 */
package ru.talrifen.mcp.ui.loaders.base;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class BaseLoader<T> extends AsyncTaskLoader<LoaderResult<T>> {

    protected Args args;

    private boolean isFinished;

    private LoaderResult<T> lastLoaderResult;

    public BaseLoader(Context context) {
        super(context);
    }

    public abstract T performInBackground() throws Exception;

    @Override
    protected void onStartLoading() {
        // Starting only redelivers a cached result; new work begins only through forceLoad.
        if (lastLoaderResult != null) {
            deliverResult(lastLoaderResult);
        }
    }

    @Override
    public LoaderResult<T> loadInBackground() {
        LoaderResult<T> result;
        try {
            result = new LoaderResult<T>(performInBackground());
        } catch (Exception e) {
            result = new LoaderResult<T>(e);
        }
        return result;
    }

    @Override
    protected void onForceLoad() {
        // Stays false until deliverResult or onCanceled runs for this load.
        isFinished = false;
        super.onForceLoad();
    }

    @Override
    public void deliverResult(LoaderResult<T> data) {
        isFinished = true;
        lastLoaderResult = data;
        // The result is cached even while stopped, so onStartLoading can deliver it later.
        if (isStarted()) {
            super.deliverResult(data); // Here Callback.onLoadFinished is called which handles result
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        lastLoaderResult = null; // Don't keep result any longer
    }

    @Override
    public void onCanceled(LoaderResult<T> data) {
        isFinished = true;
        super.onCanceled(data);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    public static class Args {
    }
}
