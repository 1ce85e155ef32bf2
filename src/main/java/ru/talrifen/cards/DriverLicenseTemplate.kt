/*
 * Lays out a driver licence card with the aspect string 320:200 as named rectangles, one for each
 * text field plus two upper-case entries. The boolean argument is true only for RU_LABEL and
 * STATIC_PHOTO.
 */
package ru.talrifen.cards

import ru.talrifen.cards.ORect as RoundedRect

/**
 * ORect is used under the alias RoundedRect; RU_LABEL alone sets isOval and STATIC_PHOTO alone
 * sets roundingFactor.
 */
class DriverLicenseTemplate : ItemGroup(
    "320:200",
    listOf(
        RectGroup("surname", RoundedRect(39.4f, 19.0f, 36.6f, 6.0f), false),
        RectGroup("name", RoundedRect(39.4f, 28.0f, 51.3f, 6.0f), false),
        RectGroup("birth_date", RoundedRect(39.4f, 37.0f, 51.3f, 6.0f), false),
        RectGroup("birth_place", RoundedRect(39.4f, 46.0f, 51.3f, 6.0f), false),
        RectGroup("issue_date", RoundedRect(39.4f, 55.0f, 23.8f, 6.0f), false),
        RectGroup("expiry_date", RoundedRect(66.9f, 55.0f, 23.8f, 6.0f), false),
        RectGroup("authority", RoundedRect(39.4f, 64.0f, 51.3f, 6.0f), false),
        RectGroup("number", RoundedRect(39.4f, 73.0f, 23.8f, 6.0f), false),
        RectGroup("residence", RoundedRect(39.4f, 82.0f, 51.3f, 6.0f), false),
        RectGroup("RU_LABEL", RoundedRect(10.6f, 4.5f, 13.8f, 14.0f, isOval = true), true),
        RectGroup("STATIC_PHOTO", RoundedRect(5.0f, 24.5f, 25.0f, 57.0f, roundingFactor = 9), true)
    )
)
