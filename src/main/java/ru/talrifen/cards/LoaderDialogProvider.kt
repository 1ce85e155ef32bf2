package ru.talrifen.cards

class LoaderDialogProvider {
    /**
     * Each read calls LoaderDialogFragment.newInstance() again, and nothing is cached.
     */
    val defaultProvider: AppDialogFragment
        get() = LoaderDialogFragment.newInstance()
}
