package ru.tinkoff.violationphoto.photo

/**
 * Приоритет скачивания фотографий.
 */
enum class Priority {
    HIGH, MEDIUM, LOW
}
