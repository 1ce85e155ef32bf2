/*
 * Keeps each promo banner's images on disk as files named icon and right_icon, inside a directory
 * named after the banner id. saveBanner rewrites a banner's directory, and findCachedBanner
 * reports the entry only when every Url image file is present. trimCache removes whole banner
 * directories, oldest first, once the cache grows past its limit. The banner directory's
 * modification time serves as the entry's age.
 */
package ru.tinkoff.mcp.fines_list_banner.promo

import java.io.File
import java.io.IOException
import java.io.InputStream
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.StorageProvider
import ru.talrifen.cards.FinesListBanner
import ru.talrifen.cards.FinesListBanner.ImageResource
import ru.talrifen.cards.saveToFile

class FinesListPromoBannerDiskCache(storageProvider: StorageProvider) {

    private val cacheDir: File by lazy {
        File(storageProvider.getCacheDirectory(), "cache_fines_list_banner_images")
    }

    /**
     * The file for a None image is still returned, even though it may not exist.
     */
    fun findCachedBanner(banner: FinesListBanner): CompositeFile? {
        val bannerCacheDir = File(cacheDir, banner.id)
        if (!bannerCacheDir.exists()) {
            return null
        }
        val iconFile = File(bannerCacheDir, "icon")
        if (banner.iconImageResource is ImageResource.Url && !iconFile.exists()) {
            return null
        }
        val rightIconFile = File(bannerCacheDir, "right_icon")
        if (banner.rightImageResource is ImageResource.Url && !rightIconFile.exists()) {
            return null
        }
        return CompositeFile(
                icon = iconFile,
                drawableRight = rightIconFile,
                lastModifiedTimeMillis = bannerCacheDir.lastModified()
        )
    }

    // Once the cache exceeds its limit, deletes the oldest entries until it is back to 70% of the limit
    fun trimCache() {
        val allFilesSize = AppUtils.sizeOf(cacheDir)
        if (allFilesSize > maxSizeBytes) {
            // With the 10 MiB limit and 12 MiB cached, the target is 7 MiB, so 5 MiB must be
            // deleted.
            val sizeToDelete = allFilesSize - (maxSizeBytes * 0.7)
            var deletedSize = 0L
            cacheDir.listFiles()
                    .sortedWith(LastModifiedComparator())
                    .forEach {
                        // The size is taken before deletion, and the entry that crosses the target
                        // is still deleted, so slightly more than needed may be removed.
                        deletedSize += AppUtils.sizeOf(it)
                        AppUtils.deleteFile(it)
                        if (deletedSize >= sizeToDelete) {
                            return
                        }
                    }
        }
    }

    fun saveBanner(
            bannerId: String,
            iconInputStreamProvider: () -> InputStream?,
            rightIconInputStreamProvider: () -> InputStream?
    ) {
        val bannerCacheDir = File(cacheDir, bannerId)
        // Deleting and recreating the directory resets its modification time, which restarts the
        // entry's lifetime.
        if (bannerCacheDir.exists()) {
            bannerCacheDir.deleteRecursively()
        }
        bannerCacheDir.mkdirs()
        val iconFile = File(bannerCacheDir, "icon")
        val rightIconFile = File(bannerCacheDir, "right_icon")
        try {
            iconInputStreamProvider()
                    ?.saveToFile(iconFile)
            rightIconInputStreamProvider()
                    ?.saveToFile(rightIconFile)
        } catch (ioException: IOException) {
            // On an IOException the partial directory is removed, so findCachedBanner returns null
            // next time, and the error is rethrown to the caller.
            if (bannerCacheDir.exists()) {
                bannerCacheDir.deleteRecursively()
            }
            throw ioException
        }
    }

    data class CompositeFile(
            val icon: File?,
            val drawableRight: File?,
            val lastModifiedTimeMillis: Long
    )

    class LastModifiedComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Sorts in ascending order of modification time, so the oldest files come first; both
            // arguments must be Files.
            return compareValues((o1 as File).lastModified(), (o2 as File).lastModified())
        }
    }

    private companion object {
        private const val maxSizeBytes = 10 * 1024 * 1024
    }
}
