package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleColor

/**
 * A vehicle colour as the colour picker draws it: the colour and its gradient (start, middle, end).
 */
class ColorContainer(
    val color: VehicleColor,
    val gradientColors: IntArray
)
