/*
 * Callback pair: one for a resend request, one for a blocked resend.
 */
package ru.talrifen.cards

interface ConfirmationListener {

    fun onResendRequested()

    fun onResendBlocked()
}
