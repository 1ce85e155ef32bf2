/*
 * Supplies a promo banner's icon and right image as bitmaps, reading them from the disk cache. It
 * first refreshes the cache entry when the entry is missing or older than cacheLifetimeMillis.
 * Images are downloaded only inside saveBanner, through the lambdas passed to it.
 */
package ru.tinkoff.mcp.fines_list_banner.promo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.concurrent.TimeUnit
import ru.talrifen.cards.FinesListBanner.ImageResource
import ru.talrifen.cards.FinesListPromoBanner
import ru.tinkoff.mcp.document.carreference.vehicleimageload.ImageDownloader

class FinesListPromoBannerBitmapProvider(
        val diskCachePromo: FinesListPromoBannerDiskCache,
        val imageDownloader: ImageDownloader
) {

    fun loadBitmaps(banner: FinesListPromoBanner): CompositeBitmap {
        // Locks on the class object, so every instance shares one lock over the check, trim,
        // rewrite and decode steps on the shared cache directory.
        synchronized(FinesListPromoBannerBitmapProvider::class.java) {
            var cachedFiles = diskCachePromo.findCachedBanner(banner)
            // With the one-day lifetime, an entry last modified 25 hours ago is stale and is
            // rebuilt.
            if (cachedFiles == null || (cachedFiles.lastModifiedTimeMillis + cacheLifetimeMillis < System.currentTimeMillis())) {
                diskCachePromo.trimCache()
                diskCachePromo.saveBanner(
                        bannerId = banner.id,
                        iconInputStreamProvider = { banner.iconImageResource.resolveImageUrl()?.let(imageDownloader::download) },
                        rightIconInputStreamProvider = { banner.rightImageResource.resolveImageUrl()?.let(imageDownloader::download) }
                )
                cachedFiles = diskCachePromo.findCachedBanner(banner)
            }
            // Throws IllegalStateException if the entry is still incomplete after saving, for
            // example when a Url image download returned null.
            val cachedFiles2 = checkNotNull(cachedFiles)
            return CompositeBitmap(
                    iconBitmap = cachedFiles2.icon?.let { BitmapFactory.decodeFile(it.absolutePath) },
                    rightImageBitmap = cachedFiles2.drawableRight?.let { BitmapFactory.decodeFile(it.absolutePath) }
            )
        }
    }

    /**
     * A Url yields its address, None yields null so that no file is written, and any other subtype
     * throws.
     */
    private fun ImageResource.resolveImageUrl(): String? {
        return when (this) {
            is ImageResource.Url -> url
            is ImageResource.None -> null
            else -> {
                throw IllegalStateException(
                        "FinesListPromoBannerBitmapProvider not supported ImageResource: $this")
            }
        }
    }

    data class CompositeBitmap(
            val iconBitmap: Bitmap?,
            val rightImageBitmap: Bitmap?
    )

    companion object {
        @JvmField
        val cacheLifetimeMillis = TimeUnit.DAYS.toMillis(1)
    }
}
