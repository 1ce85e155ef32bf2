package ru.talrifen.cards

/**
 * True when the number holds a whole BIN, so a CardBin can be built from it.
 */
fun String.isFullCardNumber(): Boolean = extractBin() != null

/**
 * The label is the number as AppUtils masks it for display.
 */
fun String.getCardLabel(): String = AppUtils.formatMaskedCard(this)
