/*
 * Binds loaders to an activity's platform LoaderManager and routes their results through one
 * GenericCallback built from the listener and the LoaderManager passed in. runLoader either
 * restarts a loader already registered under the id or creates one, applies args and then forces a
 * load. Loading errors are logged and shown to the user in the activity.
 */
package ru.talrifen.mcp.ui.loaders.base;

import android.app.Activity;
import android.content.Loader;
import android.os.Bundle;

import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.talrifen.cards.Logger;

public class LoaderHelper<T> implements LoaderManager<T> {

    private static final String TAG = LoaderHelper.class.getName();

    protected final Activity activity;
    protected final GenericCallback<T> callback;

    public LoaderHelper(Activity activity, OnLoadFinishedListener<T> onLoadFinishedListener,
                        ru.talrifen.mcp.ui.loaders.base.LoaderManager<T> loaderManager) {
        this.activity = activity;
        callback = new GenericCallback<T>(onLoadFinishedListener, loaderManager);
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<T>> loader) {
        //no op
    }

    @Override
    public android.content.Loader<LoaderResult<T>> onLoaderCreate(int id, Bundle args) {
        // Every call fails here; this class only starts and looks up loaders.
        throw new UnsupportedOperationException("This functionality cannot be delegated!");
    }

    @Override
    public BaseLoader<T> runLoader(int loaderId) {
        return runLoader(loaderId, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseLoader<T> runLoader(int loaderId, BaseLoader.Args args) {
        BaseLoader<T> loader = getLoader(loaderId);
        // An existing loader is restarted so that it runs fresh work, not its cached result; without
        // new args the restarted loader takes over the earlier ones.
        if (loader != null) {
            if (args == null) {
                args = loader.args;
            }
            loader = (BaseLoader<T>) getLoaderManager().restartLoader(loaderId, null, callback);
        } else {
            loader = (BaseLoader<T>) getLoaderManager().initLoader(loaderId, null, callback);
        }
        // Args are set on the instance returned by init or restart, so the loader that forceLoad
        // starts is the one that carries them.
        if (args != null) {
            loader.setArgs(args);
        }
        // Forcing is required because BaseLoader.onStartLoading only redelivers a cached result
        // and never starts work itself.
        loader.forceLoad();
        return loader;
    }

    private android.app.LoaderManager getLoaderManager() {
        return activity.getLoaderManager();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <L extends Loader<?>> L getLoader(int loaderId) {
        // The cast is unchecked, so a wrong expected type only fails where the result is used;
        // null means no loader is registered under this id.
        return (L) getLoaderManager().getLoader(loaderId);
    }

    @Override
    public void onLoaderException(int id, Exception e) {
        Logger.e(TAG, "Unknown error during loading", e);
        CoreErrorUtils.showError(activity, e);
    }
}
