package ru.talrifen.cards

import android.Manifest

/**
 * Permissions the payment result screen asks for (saving the receipt to storage).
 */
object PaymentResultPermissions {

    /**
     * A single-element array, in the form the runtime permission request APIs take.
     */
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
