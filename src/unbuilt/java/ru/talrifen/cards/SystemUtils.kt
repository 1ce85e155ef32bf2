/*
 * Holds the processor count, read once when the object is initialized. Also reads system
 * properties, returning null when a SecurityException denies access.
 */
package ru.talrifen.cards

object SystemUtils {
    @JvmField
    val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun getSystemProperty(key: String): String? {
        try {
            return System.getProperty(key)
        } catch (e: SecurityException) {
            return null
        }
    }
}
