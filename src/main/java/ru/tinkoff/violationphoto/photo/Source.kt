package ru.tinkoff.violationphoto.photo

/**
 *
 * Источник получения фото
 *
 */
enum class Source {

    /**
     * Фото получено по внешнему API
     */
    GIBDD_API,

    /**
     * Фото получено из приложения
     */
    STATIC
}
