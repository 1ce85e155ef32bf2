package ru.tinkoff.violationphoto.photo

/**
 * Приоритет скачивания фотографий.
 */
enum class Priority(val value: Int) {
    /**
     * A larger value means a higher priority: HIGH is 3, LOW is 1.
     */
    HIGH(3), MEDIUM(2), LOW(1)
}
