package ru.talrifen.cards

private const val BIN_LENGTH = 6

/**
 * The first six digits of a card number, or null when it has fewer.
 */
fun String.extractBin(): String? = filter { it.isDigit() }.takeIf { it.length >= BIN_LENGTH }?.take(BIN_LENGTH)
