/*
 * Trims text and collapses whitespace runs to single spaces; the nullable and non-null variants
 * share one compiled regex, and the extension and top-level functions route to normalizeName.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name

object TextNormalizer {

    /**
     * A run of spaces, tabs or newlines becomes one space, so "  a \t b " trims and collapses to
     * "a b".
     */
    private val WHITESPACE = Regex("\\s+")

    /**
     * Trims the text and collapses each run of whitespace into one space.
     */
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()?.replace(WHITESPACE, " ")

    @JvmStatic
    fun normalizeName(value: String): String = value.trim().replace(WHITESPACE, " ")

    @JvmStatic
    fun normalize(name: Name): Name = Name(name.lastName, name.firstName, name.patronymic)
}

fun String.normalize(): String = TextNormalizer.normalizeName(this)

/**
 * Java callers reach this function as normalizeText.
 */
@JvmName("normalizeText")
fun normalize(value: String): String = value.normalize()
