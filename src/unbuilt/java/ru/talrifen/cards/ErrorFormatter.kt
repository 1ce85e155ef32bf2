package ru.talrifen.cards

/**
 * Turns a Formattable value into display text.
 */
interface ErrorFormatter {

    fun format(value: Formattable): String
}
