/*
 * Loads images by URL through a bitmap cache kept both in memory and on disk, downloading misses
 * from the server and recording in shared preferences each URL's last-modified time and when it
 * was last requested. Synchronous reads go through getImage and downloadDrawable. showAsync and
 * showAsyncWithCallback run the same path on AsyncTasks: first whatever is cached, then, when that
 * task finishes, a second task with forced download to refresh it. Callbacks for a URL gather in
 * the listeners map, so one pair of tasks serves every caller asking for that URL while it loads.
 */
package ru.talrifen.mcp.business.managers;

import android.util.Log;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.image.DownloadedImage;
import ru.talrifen.mcp.network.image.ImageConnector;
import ru.talrifen.mcp.network.image.ImageConnectorImpl;
import ru.talrifen.mcp.network.parse.ResponseParser;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.util.DateUtils;
import ru.tinkoff.core.util.FileUtils;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ImageManager {
    /**
     * Upper bound in pixels, applied to width and height separately before they are appended to an
     * image URL; a 1080x300 view asks for 640x300.
     */
    private static final int IMAGE_MAX_SIZE = 640;
    /**
     * Suffix added to a URL to form the preferences key that holds when that URL was last
     * requested from the server.
     */
    private static final String REQUEST_TS = "_request_ts";

    private static final String PREFS_NAME = "cached_img";

    private static final String TAG = ImageManager.class.getName();

    /**
     * Supplies the session id both to the image connector and for signing private image URLs in
     * getUrlForName.
     */
    @NonNull private final ru.talrifen.mcp.network.SecurityManager securityManager =  DependencyGraphContainer.graph().getSecurityManager();

    /**
     * Holds the server's last-modified time in milliseconds under the plain URL key, and the
     * request time under the URL plus REQUEST_TS.
     */
    private final SharedPreferences prefs;

    /**
     * A single editor shared by all writers; every method that changes it commits before
     * returning.
     */
    private final SharedPreferences.Editor prefsEditor;

    /**
     * Set by the first getInstance call and returned by later ones.
     */
    private static ImageManager instance;

    private final BitmapLruCache bitmapCache;
    
    private final ImageConnector imageConnector;

    /**
     * Maps a URL with a callback load in flight to the listeners waiting for it; the key exists
     * from the first request until the forced reload task finishes.
     */
    private final ConcurrentHashMap<String, List<TaskInfo>> listeners;

    /**
     * Pairs a waiting listener with the caller's Bundle, which is handed back in the callback.
     */
    private static class TaskInfo {
        final Bundle data;
        final OnImageLoadedListener listener;

         TaskInfo(OnImageLoadedListener listener, Bundle data) {
            this.data = data;
            this.listener = listener;
        }
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(String url, Drawable drawable, Bundle data);
    }

    /**
     * Listener that is also told when the cache-first load produces no drawable.
     */
    public interface FullOnImageLoadedListener extends OnImageLoadedListener {
        void onImageLoadingFailed(String url, Bundle data);
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public ImageManager() {
        final App context = App.getInstance();
        File cacheLocation = context.getExternalCacheDir();
        if (cacheLocation == null) {
            cacheLocation = context.getCacheDir();
        }
        // Memory cache size comes from the heap, the disk cache holds up to 500 * 1024 * 1024
        // bytes in the external cache directory or the internal one when external is unavailable,
        // and bitmap recycling is off.
        BitmapLruCache.Builder builder = new BitmapLruCache.Builder(context);
        builder.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize()
                .setDiskCacheEnabled(true).setDiskCacheLocation(cacheLocation)
                .setDiskCacheMaxSize(500L * 1024 * 1024)
                .setRecyclePolicy(BitmapLruCache.RecyclePolicy.DISABLED);
        bitmapCache = builder.build();
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
        prefsEditor = prefs.edit();
        // The session id is fetched through the lambda on each request, so a later login is picked
        // up; session events parsed from responses are forwarded to the security manager.
        imageConnector = new ImageConnectorImpl(context, () -> securityManager.getSessionId(),
                context.getString(R.string.private_api_url),
                context.isDeviceRooted(), context.isDebugEnabled(), new ResponseParser.ResponseParserEventListener() {
            @Override
            public void onSetSession(SessionPayload session) {
                securityManager.setAuthorizeSession(session);
            }

            @Override
            public void onSessionExpired() {
                try {
                    securityManager.sessionExpired();
                } catch (ServerException ex) {
                    Logger.e(this.getClass().getName(), ex.getMessage(), ex);
                }
            }
        });
        listeners = new ConcurrentHashMap<>();
        // Any key not present in the cache is removed together with its request timestamp, so
        // last-modified times don't outlive the images they describe; request timestamp keys are
        // removed too unless an image was stored under that exact string.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!bitmapCache.contains(entry.getKey())) {
                prefsEditor.remove(entry.getKey());
                removeRequestTimestamp(entry.getKey());
            }
        }
        // One commit for the loop's removals; removeRequestTimestamp commits separately on each
        // call.
        prefsEditor.commit();
    }

    public boolean isCached(String url) {
        return bitmapCache.contains(url);
    }

    public CacheableBitmapDrawable put(Bitmap bitmap, String url) {
        return bitmapCache.put(url, bitmap);
    }

    public void remove(String url) {
        bitmapCache.remove(url);
    }

    public void trimMemoryCache(){
        bitmapCache.trimMemory();
    }

    /**
     * Matching is by substring, so every key containing url is dropped from preferences and the
     * cache, e.g. invalidating a base image URL also removes its variants ending in
     * &width=...&height=...&mode=crop.
     */
    public void invalidate(String url) {
        Logger.log(Log.DEBUG, TAG, "Invalidating modification dates for key: " + url);
        Logger.log(Log.DEBUG, TAG, "Prefs size before invalidation: " + prefs.getAll().size());
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Logger.log(Log.DEBUG, TAG, String.format("Key: %s, Modification date: %s",
                    entry.getKey(), entry.getValue()));
            if (entry.getKey().contains(url)) {
                Logger.log(Log.DEBUG, TAG, String.format("Match! Key: %s, Modification date: %s",
                        entry.getKey(), entry.getValue()));
                prefsEditor.remove(entry.getKey());
                bitmapCache.remove(entry.getKey());
                removeRequestTimestamp(entry.getKey());
            }
        }
        prefsEditor.commit();
        Logger.log(Log.DEBUG, TAG, "Prefs size after invalidation: " + prefs.getAll().size());
    }

    public CacheableBitmapDrawable get(String url) {
        return getImage(url, false);
    }

    /**
     * With forceDownload false, a cached image is returned and a miss is downloaded. With
     * forceDownload true, the server is asked only when the image is not cached or was not
     * requested within the last hour; otherwise null is returned. An OutOfMemoryError while
     * reading also yields null.
     */
    public CacheableBitmapDrawable getImage(String url, boolean forceDownload) {
        CacheableBitmapDrawable drawable = null;
        try {
            if (forceDownload) {
                if (!wasRequestedInLastHour(url) || !bitmapCache.contains(url)) {
                    // Clearing first means a download that throws leaves no recent timestamp, so
                    // the next forced call tries again.
                    removeRequestTimestamp(url);
                    drawable = downloadDrawable(url);
                }
            } else {
                drawable = bitmapCache.contains(url) ? bitmapCache.get(url) :
                        downloadDrawable(url);
            }
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "OutOfMemory during reading from cache", e);
        }
        return drawable;
    }

    public void showAsync(final ImageView view, final String url) {
        showAsync(view, url, false);
    }

    /**
     * The URL is sized from the view's current dimensions; a view not yet laid out reports 0 and
     * the plain URL is used. On a memory hit the image is shown at once and only the forced
     * refresh runs; otherwise a cache-first task runs and starts the forced one when it finishes.
     */
    public void showAsync(final ImageView view, final String url, final boolean allowParallelExecution) {
        final String fullUrl = appendSizeParameters(url, view.getWidth(), view.getHeight());
        if (bitmapCache.containsInMemoryCache(fullUrl)) {
            view.setImageDrawable(bitmapCache.getFromMemoryCache(fullUrl));

            executeTask(new LoadImageTask(), allowParallelExecution, view, fullUrl, true);
        } else {
            final LoadImageTask loadImageTask = new LoadImageTask() {
                @Override
                protected void onPostExecute(Drawable drawable) {
                    super.onPostExecute(drawable);
                    executeTask(new LoadImageTask(), allowParallelExecution, view, fullUrl, true);
                }
            };
            executeTask(loadImageTask, allowParallelExecution, view, fullUrl, false);
        }
    }

    /**
     * Checks memory only, never disk or network, and returns null on a miss; the url is used as
     * given, without size parameters.
     */
    public Drawable tryShowFromCache(final String url) {
        return bitmapCache.getFromMemoryCache(url);
    }

    public void showAsyncWithCallback(String url, OnImageLoadedListener listener,
            final Bundle data, int width, int height) {
        showAsyncWithCallback(appendSizeParameters(url, width, height), listener, data);
    }
    
    public void showAsyncWithCallback(String url, OnImageLoadedListener listener,
            final Bundle data, int width, int height,
            boolean allowParallelExecution) {
        showAsyncWithCallback(appendSizeParameters(url, width, height), listener, data,
                allowParallelExecution);
    }

    /**
     * Only URLs beginning with the private API url followed by "image" get parameters, and only
     * when both clamped sizes are positive; they are joined with "&", extending an existing query.
     * Width 800 and height 200 give &width=640&height=200&mode=crop.
     */
    private String appendSizeParameters(String url, int width, int height) {
        final String apiUrl = App.getInstance().getString(R.string.private_api_url);
        width = width > IMAGE_MAX_SIZE ? IMAGE_MAX_SIZE : width;
        height = height > IMAGE_MAX_SIZE ? IMAGE_MAX_SIZE : height;
        return url.startsWith(String.format("%simage", apiUrl)) && width > 0 && height > 0 ?
                String.format("%s&width=%s&height=%s&mode=crop", url, width, height) : url;
    }

    public void showAsyncWithCallback(final String url, final OnImageLoadedListener listener,
            final Bundle data) {
        showAsyncWithCallback(url, listener, data, false);
    }

    /**
     * A memory hit calls the listener immediately on the calling thread. Otherwise the first
     * caller for a URL registers the list and starts a cache-first task whose completion starts a
     * forced one; later callers only join the list. A listener can therefore be called twice, with
     * the cached image and then a refreshed one.
     */
    public void showAsyncWithCallback(final String url, final OnImageLoadedListener listener,
            final Bundle data, final boolean allowParallelExecution) {
        final CacheableBitmapDrawable image = bitmapCache.getFromMemoryCache(url);
        if (image != null) {
            listener.onImageLoaded(url, image, data);
        } else {
            if (!listeners.containsKey(url)) {
                listeners.put(url, new ArrayList<TaskInfo>());
                final LoadImageWithCallbackTask forceLoadTask = new LoadImageWithCallbackTask() {
                    @Override
                    protected void onPostExecute(Drawable drawable) {
                        super.onPostExecute(drawable);
                        // Removing the key only after the forced pass lets callers arriving in
                        // between join this load rather than start another.
                        listeners.remove(url);
                    }
                };
                final LoadImageWithCallbackTask task = new LoadImageWithCallbackTask() {
                    @Override
                    protected void onPostExecute(Drawable drawable) {
                        super.onPostExecute(drawable);
                        executeTask(forceLoadTask, allowParallelExecution, url, true);
                    }
                };
                executeTask(task, allowParallelExecution, url, false);
            }
            // Added after the tasks are started; when called on the main thread this still
            // precedes every callback, since onPostExecute also runs on the main thread.
            listeners.get(url).add(new TaskInfo(listener, data));
        }
    }

    /**
     * execute runs tasks one at a time on AsyncTask's shared serial executor, so a slow download
     * holds up every other queued task; the parallel path uses the thread pool instead.
     */
    private <T> void executeTask(AsyncTask<T, ?, ?> task, boolean allowParallelExecution, T... params) {
        if (allowParallelExecution) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Sends the stored last-modified time for the URL, 0 when none, along with the signed URL. The
     * request time is recorded as soon as the call returns, even if nothing decodes. A decoded
     * bitmap is cached as PNG at quality 100 under the unsigned url and its last-modified time
     * saved. Server errors and OutOfMemoryError are logged and give null; the data stream is
     * closed in finally.
     */
    private CacheableBitmapDrawable downloadDrawable(String url) {
        DownloadedImage downloadedImage = null;
        try {
            downloadedImage = imageConnector.download(getUrlForName(url),
                    prefs.getLong(url, 0L));
            addRequestTimestamp(url);
            if (downloadedImage != null && downloadedImage.getData() != null) {
                final Bitmap bitmap = BitmapFactory.decodeStream(downloadedImage.getData());
                if (bitmap != null) {
                    final CacheableBitmapDrawable drawable
                            = bitmapCache.put(url, bitmap, Bitmap.CompressFormat.PNG, 100);
                    prefsEditor.putLong(url, downloadedImage.getLastModified().getMilliseconds()).commit();
                    return drawable;
                } else {
                    Logger.e(TAG, "Could not decode stream for image: " + url, null);
                    return null;
                }
            } else {
                return null;
            }
        } catch (ServerException e) {
            Logger.e(TAG, "Cannot load image " + url + " from server!", e);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "Not enough memory for decoding", e);
        } finally {
            if (downloadedImage != null && downloadedImage.getData() != null) {
                FileUtils.closeQuietly(downloadedImage.getData());
            }
        }
        return null;
    }

    /**
     * The session id is appended only to private image URLs while authorized; cache and preference
     * keys use the unsigned url, so a new session does not change them.
     */
    private String getUrlForName(String url) {
        final String apiUrl = App.getInstance().getString(R.string.private_api_url);
        if (securityManager.isAuthorized() && url.startsWith(String.format("%simage", apiUrl))) {
            return String.format("%s&sessionid=%s", url, securityManager.getSessionId());
        } else {
            return url;
        }
    }
    
    /**
     * -1 marks a missing timestamp. A request made 30 minutes ago gives 1800000, which is below
     * 3600000, so true.
     */
    private boolean wasRequestedInLastHour(String url) {
        long timestamp = prefs.getLong(url + REQUEST_TS, -1);
        if (timestamp != -1) {
            // one hour in milliseconds
            return DateUtils.now().getTime() - timestamp < 3600000L;
        } else {
            return false;
        }
    }
    
    private void addRequestTimestamp(String url) {
        prefsEditor.putLong(url + REQUEST_TS, DateUtils.now().getTime()).commit();
    }

    private void removeRequestTimestamp(String url) {
        prefsEditor.remove(url + REQUEST_TS).commit();
    }

    /**
     * Params are view, url and forceDownload, in that order. The view is held weakly so a pending
     * task does not keep it alive, and only a non-null drawable is set, so a forced pass that
     * returns null leaves the earlier image in place.
     */
    private class LoadImageTask extends AsyncTask<Object, Void, Drawable> {
        private static final int IMAGE_VIEW_INDEX = 0;
        private static final int URL_INDEX = 1;
        private static final int FORCE_DOWNLOAD_INDEX = 2;

        private String url;
        private WeakReference<ImageView> viewRef;
        private Boolean forceDownload;

        @Override
        protected Drawable doInBackground(Object... params) {
            viewRef = new WeakReference<ImageView>((ImageView) params[IMAGE_VIEW_INDEX]);
            url = (String) params[URL_INDEX];
            forceDownload = (Boolean) params[FORCE_DOWNLOAD_INDEX];
    		CacheableBitmapDrawable result = null;
            try {
                result = getImage(url, forceDownload);
            } catch (Exception ex) {
                Logger.e(TAG, "Error occurred while processing image!", ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            if (drawable != null && viewRef.get() != null) {
                viewRef.get().setImageDrawable(drawable);
            }
        }
    }

    /**
     * Params are url and forceDownload. On completion every listener waiting for the url is
     * notified; the failure callback comes only from the cache-first pass, because the forced pass
     * also returns null when a recent cached copy exists.
     */
    private class LoadImageWithCallbackTask extends AsyncTask<Object, Void, Drawable> {
        private static final int URL_INDEX = 0;
        private static final int FORCE_DOWNLOAD_INDEX = 1;

        private String url;
        private Boolean forceDownload;

        @Override
        protected Drawable doInBackground(Object... params) {
            url = (String) params[URL_INDEX];
            forceDownload = (Boolean) params[FORCE_DOWNLOAD_INDEX];
            CacheableBitmapDrawable result = null;
            try {
                result = getImage(url, forceDownload);
            } catch (Exception ex) {
                Logger.e(TAG, "Error occurred while processing image!", ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            for (TaskInfo info : listeners.get(url)) {
                if (info.listener != null) {
                    if (drawable != null) {
                        info.listener.onImageLoaded(url, drawable, info.data);
                    } else if (!forceDownload && info.listener instanceof FullOnImageLoadedListener) {
                        ((FullOnImageLoadedListener) info.listener).onImageLoadingFailed(url, info.data);
                    }
                }
            }
        }
    }
}
