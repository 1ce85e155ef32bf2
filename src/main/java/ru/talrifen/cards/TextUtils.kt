/*
 * Null-safe emptiness check, and a regex replace that compiles its pattern on each call.
 */
package ru.talrifen.cards

object TextUtils {

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun regexReplace(regex: String, input: String, replacement: String): String = input.replace(Regex(regex), replacement)
}
