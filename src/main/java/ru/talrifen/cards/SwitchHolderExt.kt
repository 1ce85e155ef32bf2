package ru.talrifen.cards

fun SwitchHolder.isSessionExpired(): Boolean = isAuthorized()
