/*
 * Extension telling whether a string matches CodeFormatValidator's format.
 */
package ru.talrifen.cards

fun String.isValid(): Boolean = CodeFormatValidator.matches(this)
