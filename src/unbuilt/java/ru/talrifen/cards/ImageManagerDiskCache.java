/*
 * Disk cache factory rooted at the context's "image_manager_disk_cache" directory, passing
 * 262144000 (250 × 1024 × 1024) to LruDiskCacheFactory.
 */
package ru.talrifen.cards;

import android.content.Context;

public final class ImageManagerDiskCache extends LruDiskCacheFactory {

    public ImageManagerDiskCache(Context context) {
        super(new CacheDirectoryLocator(context, "image_manager_disk_cache"), 262144000L);
    }
}
