/*
 * Receives whether an entered login was accepted or rejected.
 */
package ru.talrifen.cards

interface SwitchAuthorizeChannelView {

    fun onLoginAccepted()

    fun onLoginRejected()
}
