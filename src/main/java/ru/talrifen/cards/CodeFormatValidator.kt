/*
 * Accepts only non-null codes: two digits, two Cyrillic capitals or digits, six digits.
 */
package ru.talrifen.cards

import java.util.regex.Pattern

object CodeFormatValidator {

    val codePattern = Pattern.compile("^\\d{2}[А-Я0-9]{2}\\d{6}$")

    fun matches(code: String?) = code != null && codePattern.matcher(code).matches()
}
