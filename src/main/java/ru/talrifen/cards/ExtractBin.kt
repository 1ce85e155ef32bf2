package ru.talrifen.cards

/**
 * The bank identification number: the first six digits of a card number, or null when there are
 * fewer.
 */
fun String.extractBin(): String? = filter { it.isDigit() }.takeIf { it.length >= 6 }?.substring(0, 6)
