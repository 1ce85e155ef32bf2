package ru.tinkoff.core.components.uikit.util.shadow

/**
 * Each call returns a new DefaultShadowBitmapCache; only the factory itself is shared.
 */
private class DefaultShadowBitmapCacheFactory private constructor() :
    Function0<DefaultShadowBitmapCache> {

    override fun invoke() = DefaultShadowBitmapCache()

    companion object {

        @JvmField
        val instance = DefaultShadowBitmapCacheFactory()

    }

}
