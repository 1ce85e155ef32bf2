/*
 * Static helpers that return the given banner implementation unchanged, typed as the interface
 * that callers expect.
 */
package ru.talrifen.cards

abstract class ImplFactories {

    companion object {

        @JvmStatic
        fun wrap(impl: FinesListPromoBannerHandler): ScreenOpener = impl

        @JvmStatic
        fun wrap(impl: FinesListPromoBannerProcessPresenterHelper): FinesListBannerProcessPresenterHelper = impl
    }
}
