package ru.tinkoff.tisdk.utils

/**
 * Сравнивает целевое значение с текущим на равенство
 */
fun String?.equals(value: String?): Boolean = this == value

/**
 * Проверяет значение на равенство null или размеру значения 0
 */
fun String?.isEmpty(): Boolean = this == null || this.length == 0

/**
 * Проверяет значение на НЕ равенство null или размеру значения 0
 */
fun String?.isNotEmpty(): Boolean = !this.isEmpty()

/**
 * Проверяет значение на НЕ равенство null и НЕ "пустой строке"
 */
fun String?.isNotBlank(): Boolean = !this.isNullOrBlank()

/**
 * Заменяет символы из searchChars на символы replaceChars с тем же индексом,
 * символы без пары в replaceChars удаляются
 */
fun String.replaceChars(searchChars: String, replaceChars: String): String {
    var resultString = this

    // Calls the nullable isEmpty extension from this file; an empty input or empty searchChars
    // returns the receiver unchanged.
    if (resultString.isEmpty() || searchChars.isEmpty()) {
        return resultString
    }

    val replacementLength = replaceChars.length
    val resultStringLength = resultString.length
    val result = StringBuilder(resultStringLength)
    var wasChanged = false

    // The range runs one index past the end, and getOrNull then skips that index, so every
    // character is visited exactly once.
    for (i: Int in 0..resultStringLength) {
        val ch = resultString.getOrNull(i) ?: continue

        // Only the first occurrence in searchChars is used, so with duplicates in searchChars the
        // earliest paired replacement wins.
        val charIndex = searchChars.indexOf(ch)
        if (charIndex >= 0) {
            // A search character with no pair in replaceChars is dropped. For example,
            // "abc".replaceChars("ab", "x") gives "xc".
            if (charIndex < replacementLength) {
                result.append(replaceChars.getOrNull(charIndex))
            }
            wasChanged = true
        } else {
            result.append(ch)
        }
    }

    // When nothing matched, the receiver itself is returned instead of the rebuilt copy.
    if (wasChanged) {
        resultString = result.toString()
    }
    return resultString
}

/**
 * Возвращает часть строки после value или всю строку, если value не найдено
 */
fun String?.substringAfter(value: String): String? = this?.substringAfter(value, this)

/**
 * Заменяет найденные пустые строки и/или null значения на null
 */
fun String?.switchToNullIfEmpty(): String? = if (this.isNullOrEmpty()) null else this
