/*
 * Supplies a loader dialog, and each read of loaderDialog creates a new instance.
 */
package ru.talrifen.cards

class LoaderDialogProvider {
    val loaderDialog: AppDialogFragment
        get() = LoaderDialogFragment.newInstance()
}
