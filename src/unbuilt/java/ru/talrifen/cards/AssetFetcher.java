/*
 * Loads an asset of type T through two subclass hooks and hands the result to a Glide-style
 * callback, then releases it later. loadData opens the resource and stores it in data, so cleanup
 * can only close something after a successful loadData. Load failures are logged at debug level
 * and passed to onLoadFailed instead of onDataReady.
 */
package ru.talrifen.cards;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
    public final AssetManager assetManager;
    public final String assetPath;
    public T data;

    public AssetFetcher(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        assetPath = path;
    }

    public abstract void closeResource(T data) throws IOException;
    public abstract T loadResource(AssetManager manager, String path) throws IOException;

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super T> callback) {
        try {
            // On an IOException this assignment never happens, so data keeps whatever value it
            // held before.
            data = loadResource(assetManager, assetPath);
        } catch (IOException exception) {
            if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", exception);
            }
            callback.onLoadFailed(exception);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // Nothing was loaded, so there is nothing to close; close errors below are swallowed.
        if (data == null) {
            return;
        }
        try {
            closeResource(data);
        } catch (IOException ignored) {
            // ignored
        }
    }

    @Override
    public void cancel() {
        // do nothing
    }
}
