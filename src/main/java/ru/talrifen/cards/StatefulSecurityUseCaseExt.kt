/*
 * Extension that answers isSessionExpired by calling isAuthorized with validate left at its
 * default of false.
 */
package ru.talrifen.cards

fun StatefulSecurityUseCase.isSessionExpired(): Boolean = isAuthorized()
