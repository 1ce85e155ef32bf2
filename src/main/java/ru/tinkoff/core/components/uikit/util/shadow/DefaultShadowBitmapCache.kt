/*
 * An in-memory bitmap cache keyed by string; both calls lock the instance, and putting an existing
 * key replaces its bitmap.
 */
package ru.tinkoff.core.components.uikit.util.shadow

import android.graphics.Bitmap

class DefaultShadowBitmapCache : ShadowBitmapCache {

    private val bitmaps = HashMap<String, Bitmap>()

    @Synchronized
    override fun getBitmap(key: String): Bitmap? = bitmaps[key]

    @Synchronized
    override fun putBitmap(key: String, bitmap: Bitmap) {
        bitmaps[key] = bitmap
    }
}
