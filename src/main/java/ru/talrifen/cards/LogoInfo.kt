package ru.talrifen.cards

/**
 * Both fields are mutable so holders can be updated in place.
 */
internal class LogoInfo(var logoFile: String, var name: String)
