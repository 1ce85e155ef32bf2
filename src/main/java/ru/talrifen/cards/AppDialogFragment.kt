package ru.talrifen.cards

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs; BaseMvpActivity and BaseMcpFragment find them by this type.
 */
abstract class AppDialogFragment : DialogFragment()
