package ru.talrifen.cards

object TextNormalizer {

    private val WHITESPACE = Regex("\\s+")

    /**
     * Trims the text and collapses each run of whitespace into one space.
     */
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()?.replace(WHITESPACE, " ")

    @JvmStatic
    fun normalizeName(value: String): String = value.trim().replace(WHITESPACE, " ")
}

fun String.normalize(): String = TextNormalizer.normalizeName(this)

@JvmName("normalizeText")
fun normalize(value: String): String = value.normalize()
