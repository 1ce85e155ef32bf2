package ru.talrifen.cards

/**
 * Класс прямоугольника с закругленными углами.
 */
data class ORect(val x: Float, val y: Float,
                 val width: Float, val height: Float,
                 val roundingFactor: Int = 4, val isOval: Boolean = false)
