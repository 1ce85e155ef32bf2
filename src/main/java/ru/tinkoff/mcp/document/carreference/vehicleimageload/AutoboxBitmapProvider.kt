/*
 * Supplies the two bitmaps for a type key, an autobox image and an overlay. The lookup checks a
 * memory LRU first, then the disk cache, and downloads the files when they are missing or older
 * than one day. loadAutobox drives the flow. It checks memory without a lock, then takes a
 * class-wide lock, checks again, and calls syncImageFiles and decodeAutobox. The memory cache and
 * TTL live in the companion, so every instance shares them.
 */
package ru.tinkoff.mcp.document.carreference.vehicleimageload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ru.talrifen.cards.Logger
import androidx.collection.LruCache
import java.io.IOException
import java.util.concurrent.TimeUnit

class AutoboxBitmapProvider(val autoboxDiskCache: AutoboxDiskCache, val imageDownloader: ImageDownloader) {

    companion object {
        /**
         * One day in milliseconds, 86,400,000.
         */
        val cacheTtl = TimeUnit.DAYS.toMillis(1)

        // Sized by the bytes of both bitmaps of an entry
        val memoryCache = object : LruCache<String, AutoboxImages>(5 * 1024 * 1024) {
            // The budget is 5 * 1024 * 1024 = 5,242,880 bytes; two 256x256 ARGB_8888 bitmaps count
            // 2 * 262,144 = 524,288, so about ten such entries fit.
            override fun sizeOf(key: String, value: AutoboxImages): Int =
                    value.autoboxBitmap.byteCount + value.overlayBitmap.byteCount
        }
    }

    class AutoboxImages(
            val autoboxBitmap: Bitmap,
            val overlayBitmap: Bitmap
    )

    @Throws(IOException::class)
    fun loadAutobox(autoboxType: String): AutoboxImages {
        val cachedAutobox = memoryCache.get(autoboxType)
        if (cachedAutobox != null) {
            return cachedAutobox
        }

        /**
         * The lock is the class object, so only one disk or network load runs at a time across all
         * instances; the second lookup catches an entry another thread stored while this one
         * waited.
         */
        synchronized(AutoboxBitmapProvider::class.java) {

            val autoboxFromMemory = memoryCache.get(autoboxType)

            if (autoboxFromMemory != null) {
                return autoboxFromMemory
            }

            try {
                val bitmapFromDisk = syncImageFiles(autoboxType)
                val autoboxImages = decodeAutobox(bitmapFromDisk)
                memoryCache.put(autoboxType, autoboxImages)
                return autoboxImages
            } catch (e: Exception) {
                // Any failure removes the disk entry, so the next call downloads afresh; the
                // original exception still propagates.
                autoboxDiskCache.deleteAutobox(autoboxType)
                throw e
            }
        }
    }

    // Refreshes files older than the TTL; if the download fails, the stale copy is kept
    @Throws(IOException::class)
    fun syncImageFiles(autoboxType: String): AutoboxDiskCache.CachedAutobox {
        var autobox = autoboxDiskCache.findAutobox(autoboxType)

        // If the entry was modified at t and it is now t + 25 hours, then t + 24 h < now and the
        // files are refreshed.
        if (autobox == null || autobox.lastModified + cacheTtl < System.currentTimeMillis()) {
            // Disk entries are named by type key, so each evicted directory name also drops the
            // matching memory entry.
            autoboxDiskCache.trimCache { memoryCache.remove(it) }

            try {
                autoboxDiskCache.saveAutobox(autoboxType,
                        { imageDownloader.download(String.format("https://static.autobox.example/icons/fines/body-styles/%s_1.png", autoboxType)) },
                        { imageDownloader.download(String.format("https://static.autobox.example/icons/fines/body-styles/%s_2.png", autoboxType)) })
            } catch (e: Exception) {
                Logger.log(AutoboxBitmapProvider::class.java.name, "Could not sync files", e)
            }

            // If the new entry cannot be found, the previous value is kept, which may be null.
            autobox = autoboxDiskCache.findAutobox(autoboxType) ?: autobox
        }

        if (autobox == null) {
            throw IllegalStateException("Could not load data for $autoboxType".toString())
        }

        return autobox
    }

    fun decodeAutobox(autobox: AutoboxDiskCache.CachedAutobox): AutoboxImages {
        // decodeFile returns null for an unreadable file, and assigning that to a non-null Bitmap
        // throws, which loadAutobox treats as a failure.
        val autoboxBitmap: Bitmap = BitmapFactory.decodeFile(autobox.autoboxPath.absolutePath)
        val overlayBitmap: Bitmap = BitmapFactory.decodeFile(autobox.overlayPath.absolutePath)
        return AutoboxImages(autoboxBitmap, overlayBitmap)
    }
}
