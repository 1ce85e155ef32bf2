package ru.tinkoff.core.components.uikit.util.shadow

import android.graphics.Bitmap

/**
 * Cache of shadow bitmaps.
 */
interface ShadowBitmapCache {

    /**
     * A null result means no bitmap is cached under key.
     */
    fun getBitmap(key: String): Bitmap?

    fun putBitmap(key: String, bitmap: Bitmap)

    /**
     * Companion object holding the default cache implementation.
     */
    companion object {

        /**
         * Default cache.
         */
        val default: DefaultShadowBitmapCache by lazy { DefaultShadowBitmapCache() }

    }
}
