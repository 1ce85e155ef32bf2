package ru.talrifen.cards;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A base {@link DataFetcher} for fetching local media Uris.
 *
 * @param <T>
 *          The type of data the length of which should be fetched (i.e.
 *          {@link java.io.InputStream}).
 */
public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
    private static final String TAG = "LocalUriFetcher";

    public final Uri uri;
    public final ContentResolver contentResolver;
    /**
     * Set only when openData succeeds, and stays null after a failed open. cleanup() closes it
     * only if it is non-null.
     */
    public T data;

    /**
     * @param contentResolver to use to open the asset.
     * @param uri to use to open the asset.
     */
    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(Priority priority, DataCallback<? super T> callback) {
        // Only FileNotFoundException is caught and reported through the callback. Any other
        // exception from openData leaves loadData without calling the callback.
        try {
            data = openData(uri, contentResolver);
        } catch (FileNotFoundException e) {
            // Logs only when DEBUG is loggable for this tag. The callback is notified either way.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
            return;
        }

        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // After a failed load, data is null and nothing is closed. An IOException thrown while
        // closing is swallowed, so cleanup never throws it.
        if (data != null) {
            try {
                closeData(data);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    /**
     * openData runs synchronously inside loadData, so there is no pending work here to stop.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Opens the resource with the given {@link android.content.ContentResolver}.
     *
     * @param uri
     *          to load the resource from.
     * @param contentResolver
     *          to use to obtain the resource.
     * @throws java.io.FileNotFoundException
     *           if a Uri cannot be resolved.
     */
    public abstract T openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    /**
     * Closes the given data object.
     *
     * Will be called in {@link DataFetcher#cleanup()}.
     *
     * @param data
     *          to close.
     * @throws java.io.IOException
     *           if closing the data object throws an operation.
     */
    public abstract void closeData(T data) throws IOException;
}
