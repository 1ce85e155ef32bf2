package ru.talrifen.cards

/**
 * Pairs a display name with an integer code.
 */
class NamedCode(val name: String, val code: Int)
