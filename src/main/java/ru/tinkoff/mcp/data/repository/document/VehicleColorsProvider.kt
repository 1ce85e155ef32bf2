/*
 * Supplies a fixed palette of ten named vehicle colors, a default color, a three-stop gradient for
 * each name, and a lookup from hex to palette entry. The palette is built once, on first access.
 * Names tie the palette to getGradientColor, while findColorByHex matches on the parsed color int.
 */
package ru.tinkoff.mcp.data.repository.document

import android.graphics.Color
import ru.tinkoff.mcp.domain.document.VehicleColor

/**
 * Предоставляет доступ к списку цветов транспортного средства.
 */
class VehicleColorsProvider {
    /**
     * Список доступных цветов
     */
    val colors: List<VehicleColor> by lazy {
        // listOf keeps this order, and find returns the first match. "Белый" uses Color.WHITE,
        // which equals parsing "#ffffff".
        listOf(
            VehicleColor("Белый", Color.WHITE),
            VehicleColor("Серебристый", "#d6d7da".parseColor()),
            VehicleColor("Черный", "#717171".parseColor()),
            VehicleColor("Красный", "#f7434b".parseColor()),
            VehicleColor("Зеленый", "#97DB4E".parseColor()),
            VehicleColor("Синий", "#4F8CDE".parseColor()),
            VehicleColor("Серый", "#7f7f7f".parseColor()),
            VehicleColor("Коричневый", "#765948".parseColor()),
            VehicleColor("Желтый", "#f8df10".parseColor()),
            VehicleColor("Голубой", "#10bff8".parseColor())
        )
    }

    /**
     * Предпочтительный цвет, который выбирается по умолчанию
     */
    val defaultColor: VehicleColor
        get() = VehicleColor("Белый", Color.WHITE)

    /**
     * The name must exactly match one of the palette names; any other string, including a case
     * variant, throws IllegalArgumentException. Each triple gives start, middle and end hex
     * colors.
     */
    fun getGradientColor(name: String): VehicleGradientColor = when (name) {
        "Красный" -> VehicleGradientColor("#DE0029", "#FF3059", "#A80000")
        "Черный" -> VehicleGradientColor("#14151F", "#3B3E4F", "#030208")
        "Синий" -> VehicleGradientColor("#0E30A4", "#0660C4", "#05276B")
        "Серый" -> VehicleGradientColor("#414661", "#6A7287", "#2D364E")
        "Белый" -> VehicleGradientColor("#CCD1E4", "#EAEFFD", "#CCD1E4")
        "Желтый" -> VehicleGradientColor("#D0BA00", "#FADE0A", "#CAB206")
        "Коричневый" -> VehicleGradientColor("#43282E", "#674347", "#1B070A")
        "Голубой" -> VehicleGradientColor("#1489B8", "#0AA6E6", "#006FB0")
        "Зеленый" -> VehicleGradientColor("#46CC00", "#60E000", "#008900")
        "Серебристый" -> VehicleGradientColor("#9097B4", "#C6CEE5", "#6E7CA4")
        else -> throw IllegalArgumentException("Unsupported color name")
    }

    /**
     * Выполняет поиск цвета по hex-строке [color] (с "#" или без).
     *
     * @return цвет с соответствующим hex или null
     */
    fun findColorByHex(color: String): VehicleColor? = try {
        // Prepends "#" when it is missing, so "d6d7da" and "#d6d7da" both parse to 0xFFD6D7DA and
        // match "Серебристый". Because the comparison uses ints, hex letter case does not matter.
        Color.parseColor(if (!color.startsWith("#")) "#$color" else color)
            .let { parsed -> colors.find { it.colorInt == parsed } }
    } catch (e: IllegalArgumentException) {
        // Malformed hex makes parseColor throw, and this returns null, just as when no palette
        // color matches.
        null
    }

    /**
     * The three hex strings are parsed eagerly in the constructor, so invalid input throws there.
     * Equality and hashing use the parsed ints.
     */
    class VehicleGradientColor(
        startColor: String,
        midColor: String,
        endColor: String
    ) {
        val start = Color.parseColor(startColor)
        val mid = Color.parseColor(midColor)
        val end = Color.parseColor(endColor)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VehicleGradientColor) return false

            if (start != other.start) return false
            if (mid != other.mid) return false
            if (end != other.end) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the values as start·31² + mid·31 + end, with Int overflow wrapping
            // silently.
            var result = start
            result = 31 * result + mid
            result = 31 * result + end
            return result
        }

        override fun toString(): String =
            "VehicleGradientColor(startColor=$start, midColor=$mid, endColor=$end)"

    }

    /**
     * Shorthand used for palette entries; it throws IllegalArgumentException on an unparseable
     * string.
     */
    private fun String.parseColor() = Color.parseColor(this)
}
