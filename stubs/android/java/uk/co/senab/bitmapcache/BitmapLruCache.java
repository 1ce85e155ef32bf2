// Stand-in for Chris Banes' Android-BitmapCache (uk.co.senab.bitmapcache, not served on Maven
// Central): bitmaps by address in a memory LRU cache (an eighth of the heap) and, when enabled, as
// files in a disk cache folder (without a size limit); recycling is left to the platform.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapLruCache {

    public enum RecyclePolicy {
        DISABLED, PRE_HONEYCOMB_ONLY, ALWAYS
    }

    private final Context context;
    private final LruCache<String, CacheableBitmapDrawable> memoryCache;
    private final File diskCacheLocation;

    BitmapLruCache(Context context, LruCache<String, CacheableBitmapDrawable> memoryCache, File diskCacheLocation) {
        this.context = context;
        this.memoryCache = memoryCache;
        this.diskCacheLocation = diskCacheLocation;
    }

    public boolean containsInMemoryCache(String url) {
        return memoryCache != null && memoryCache.get(url) != null;
    }

    public CacheableBitmapDrawable getFromMemoryCache(String url) {
        return memoryCache != null ? memoryCache.get(url) : null;
    }

    public boolean contains(String url) {
        return containsInMemoryCache(url) || (diskCacheLocation != null && fileFor(url).exists());
    }

    public CacheableBitmapDrawable get(String url) {
        CacheableBitmapDrawable drawable = getFromMemoryCache(url);
        if (drawable == null && diskCacheLocation != null && fileFor(url).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileFor(url).getPath());
            if (bitmap != null) {
                drawable = putInMemory(url, bitmap);
            }
        }
        return drawable;
    }

    public CacheableBitmapDrawable put(String url, Bitmap bitmap) {
        return put(url, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public CacheableBitmapDrawable put(String url, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (diskCacheLocation != null) {
            try (OutputStream out = new FileOutputStream(fileFor(url))) {
                bitmap.compress(format, quality, out);
            } catch (IOException ignored) {
                // The memory copy is still kept.
            }
        }
        return putInMemory(url, bitmap);
    }

    public void remove(String url) {
        if (memoryCache != null) {
            memoryCache.remove(url);
        }
        if (diskCacheLocation != null) {
            fileFor(url).delete();
        }
    }

    public void trimMemory() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    private CacheableBitmapDrawable putInMemory(String url, Bitmap bitmap) {
        CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(url, context.getResources(), bitmap);
        if (memoryCache != null) {
            memoryCache.put(url, drawable);
        }
        return drawable;
    }

    private File fileFor(String url) {
        return new File(diskCacheLocation, Integer.toHexString(url.hashCode()));
    }

    public static class Builder {
        private final Context context;
        private boolean memoryCacheEnabled;
        private int memoryCacheMaxSize = 1024 * 1024;
        private boolean diskCacheEnabled;
        private File diskCacheLocation;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setMemoryCacheEnabled(boolean enabled) {
            memoryCacheEnabled = enabled;
            return this;
        }

        public Builder setMemoryCacheMaxSizeUsingHeapSize() {
            memoryCacheMaxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            return this;
        }

        public Builder setDiskCacheEnabled(boolean enabled) {
            diskCacheEnabled = enabled;
            return this;
        }

        public Builder setDiskCacheLocation(File location) {
            diskCacheLocation = location;
            return this;
        }

        /**
         * The size is ignored here, so the disk folder grows without bound; the library's disk
         * cache keeps to this size by evicting its least recently used entries.
         */
        public Builder setDiskCacheMaxSize(long maxSize) {
            return this;
        }

        /**
         * The policy is ignored here; in the library it decides whether a bitmap that is neither
         * shown nor held in the memory cache gets recycled.
         */
        public Builder setRecyclePolicy(RecyclePolicy policy) {
            return this;
        }

        public BitmapLruCache build() {
            LruCache<String, CacheableBitmapDrawable> memoryCache = memoryCacheEnabled
                    ? new LruCache<String, CacheableBitmapDrawable>(memoryCacheMaxSize) {
                        @Override
                        protected int sizeOf(String key, CacheableBitmapDrawable value) {
                            return value.getBitmap().getByteCount();
                        }
                    }
                    : null;
            return new BitmapLruCache(context, memoryCache, diskCacheEnabled ? diskCacheLocation : null);
        }
    }
}
