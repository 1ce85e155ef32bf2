/*
 * Contract for starting and looking up loaders by id, with hooks for reset, creation and
 * exceptions raised while loading.
 */
package ru.talrifen.mcp.ui.loaders.base;

import android.content.Loader;
import android.os.Bundle;

public interface LoaderManager<T> {

    public void onLoaderReset(Loader<LoaderResult<T>> loader);

    public Loader<LoaderResult<T>> onLoaderCreate(int id, Bundle args);

    public BaseLoader<T> runLoader(int loaderId);

    public BaseLoader<T> runLoader(int loaderId, BaseLoader.Args args);

    public <L extends Loader<?>> L getLoader(int loaderId);

    public void onLoaderException(int id, Exception e);
}
