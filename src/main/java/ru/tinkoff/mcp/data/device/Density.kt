/*
 * Maps the standard Android screen density buckets to their resource qualifier names and dpi
 * values, with lookups by name and by dpi.
 */
package ru.tinkoff.mcp.data.device

import ru.talrifen.cards.AppUtils

/**
 * Класс перечисление для мапинга dpi на строковые названия плотности экрана
 */

enum class Density(val title: String, val value: Int) {
    LDPI("ldpi", 120),
    MDPI("mdpi", 160),
    HDPI("hdpi", 240),
    XHDPI("xhdpi", 320),
    XXHDPI("xxhdpi", 480),
    XXXHDPI("xxxhdpi", 640);

    companion object {
        /**
         * Returns null when no title matches exactly, and matching is case-sensitive.
         */
        fun fromTitle(title: String) = values().find { it.title == title }

        fun fromDpi(dpi: Int) = AppUtils.findDensity(dpi, Density.values().toList())
    }

}
