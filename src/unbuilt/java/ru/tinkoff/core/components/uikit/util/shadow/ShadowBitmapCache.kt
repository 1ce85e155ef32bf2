package ru.tinkoff.core.components.uikit.util.shadow

/**
 * Cache of shadow bitmaps.
 */
interface ShadowBitmapCache {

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
