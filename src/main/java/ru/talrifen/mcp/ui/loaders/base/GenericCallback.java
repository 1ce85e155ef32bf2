package ru.talrifen.mcp.ui.loaders.base;

import android.app.LoaderManager.LoaderCallbacks;
import android.content.Loader;
import android.os.Bundle;

/**
 * The framework's loader callbacks for a screen's loaders: the screen creates each loader, a
 * finished loader's result goes to the screen's listener and its exception to the screen's error
 * handling.
 */
public class GenericCallback<T> implements LoaderCallbacks<LoaderResult<T>> {

    private final OnLoadFinishedListener<T> onLoadFinishedListener;
    private final LoaderManager<T> loaderManager;

    public GenericCallback(OnLoadFinishedListener<T> onLoadFinishedListener, LoaderManager<T> loaderManager) {
        this.onLoadFinishedListener = onLoadFinishedListener;
        this.loaderManager = loaderManager;
    }

    @Override
    public Loader<LoaderResult<T>> onCreateLoader(int id, Bundle args) {
        return loaderManager.onLoaderCreate(id, args);
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<T>> loader, LoaderResult<T> data) {
        // data must not be null. Success means no exception, so a successful result may itself be
        // null. Both branches pass the loader's id.
        if (data.isSuccess()) {
            onLoadFinishedListener.onLoaderResult(loader.getId(), data.getResult());
        } else {
            loaderManager.onLoaderException(loader.getId(), data.getException());
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<T>> loader) {
        // Passes the reset on to the screen's loader manager.
        loaderManager.onLoaderReset(loader);
    }
}
