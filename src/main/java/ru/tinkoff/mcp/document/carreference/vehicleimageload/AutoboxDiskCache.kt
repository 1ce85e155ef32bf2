/*
 * Stores each type's two image files under cacheDir/<type>/ as "autobox" and "overlay". Writes go
 * to a tmp_ directory first, and only a complete pair is renamed into place. An entry's age is its
 * directory's lastModified, which AutoboxBitmapProvider compares with its TTL. trimCache evicts
 * the oldest directories once the cache passes the high watermark.
 */
package ru.tinkoff.mcp.document.carreference.vehicleimageload

import ru.talrifen.cards.StorageProvider
import ru.talrifen.cards.Util
import ru.talrifen.cards.saveToFile
import java.io.File
import java.io.IOException
import java.io.InputStream

class AutoboxDiskCache(storageProvider: StorageProvider) {

    private companion object {
        private const val CACHE_DIRNAME = "cache_vehicle_image"

        /**
         * 10,485,760 bytes; the low watermark is 3 MiB less, 7,340,032 bytes.
         */
        private const val HIGH_WATERMARK = 10 * 1024 * 1024
        private const val LOW_WATERMARK = HIGH_WATERMARK - 3 * 1024 * 1024
    }

    /**
     * Lazy, so the storage provider is asked for its directory only on first use.
     */
    val cacheDir by lazy { File(storageProvider.getCacheDirectory(), CACHE_DIRNAME) }

    @Throws(IOException::class)
    fun saveAutobox(autoboxType: String,
            autoboxInputStreamProvider: () -> InputStream,
            overlayInputStreamProvider: () -> InputStream) {

        // If either write fails with IOException, this temporary directory is removed and the
        // existing entry stays untouched.
        val autoboxDir = File(cacheDir, "tmp_$autoboxType")

        try {
            autoboxInputStreamProvider().saveToFile(File(autoboxDir, "autobox"))
            overlayInputStreamProvider().saveToFile(File(autoboxDir, "overlay"))
        } catch (e: IOException) {
            Util.delete(autoboxDir)
            throw e
        }

        // The old entry is deleted before the rename; a failed rename throws IllegalStateException
        // rather than IOException.
        val resultDir = getTypeDir(autoboxType)
        Util.delete(resultDir)

        if (!autoboxDir.renameTo(resultDir)) {
            throw IllegalStateException("Rename failed [from:${autoboxDir.absolutePath} to:${resultDir.absolutePath}]")
        }
    }

    fun getTypeDir(autoboxType: String) = File(cacheDir, autoboxType)

    @Throws(IOException::class)
    fun deleteAutobox(autoboxType: String) {
        Util.delete(getTypeDir(autoboxType))
    }

    @Throws(IOException::class)
    fun findAutobox(autoboxType: String): CachedAutobox? {
        val cacheDir = getTypeDir(autoboxType)

        if (!cacheDir.exists()) {
            return null
        }

        val autoboxFile = File(cacheDir, "autobox")
        val overlayFile = File(cacheDir, "overlay")

        // A directory that lacks one of the two files is removed and reported as missing.
        if (!autoboxFile.exists() || !overlayFile.exists()) {
            Util.delete(getTypeDir(autoboxType))
            return null
        }

        // The directory's own timestamp is what syncImageFiles checks against the TTL.
        return CachedAutobox(autoboxFile, overlayFile, cacheDir.lastModified())
    }

    // Deletes the oldest entries until the cache is back under the low watermark
    @Throws(IOException::class)
    fun trimCache(autoboxTypeDeleteListener: (String) -> Unit) {
        // At 12 MiB, toTrim is 12 - 7 = 5 MiB, so the oldest entries are deleted until at least 5
        // MiB has gone.
        val cacheSize = Util.sizeOf(cacheDir)
        if (cacheSize > HIGH_WATERMARK) {
            var trimmed = 0L
            val toTrim = cacheSize - LOW_WATERMARK
            for (file in cacheDir.listFiles().sortedWith(LastModifiedComparator<File>())) {
                trimmed += Util.sizeOf(file)
                Util.delete(file)
                autoboxTypeDeleteListener(file.name)
                // The check comes after each deletion, so the last entry removed can push the
                // total past toTrim.
                if (trimmed >= toTrim) {
                    return
                }
            }
        }
    }

    /**
     * Sorts ascending by lastModified, oldest first; both arguments are cast to File.
     */
    class LastModifiedComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as File
            o2 as File
            return o1.lastModified().compareTo(o2.lastModified())
        }
    }

    class CachedAutobox(val autoboxPath: File, val overlayPath: File, val lastModified: Long)
}
