/*
 * Declares a fixed template for ItemGroup, built from "320:430" and four rectangle groups. The
 * header group is static; the groups named plate, vin and number are not.
 */
package ru.talrifen.cards

import ru.talrifen.cards.ORect as RoundedRect

/**
 * All rectangle values are fixed literals. The number group passes a single rectangle rather than
 * a list.
 */
class VehicleRegistrationTemplate : ItemGroup(
    "320:430",
    items = listOf(
        RectGroup(
            name = "STATIC_HEADER",
            items = listOf(
                RoundedRect(21.3F,  4F,  57.5F, 5.1F, 6),
                RoundedRect(10.9F, 10.9F, 78.1F, 3.7F),
                RoundedRect(15.6F, 15.6F, 68.8F, 3.7F)
            ),
            isStatic = true
        ),
        RectGroup(
            name = "plate",
            items = listOf(
                RoundedRect(9.4F, 22.6F, 44.7F, 3.7F),
                RoundedRect(56.6F, 22.6F, 34.1F, 3.7F)
            ),
            isStatic = false
        ),
        RectGroup(
            name = "vin",
            items = listOf(
                RoundedRect(9.4F, 29.5F, 81.3F, 3.7F),
                RoundedRect(9.4F, 34.2F, 67.5F, 3.7F)
            ),
            isStatic = false
        ),
        RectGroup(
            name = "number",
            RoundedRect(24.4F, 89.3F, 51.3F, 6.5F, 2),
            isStatic = false
        )
    )
)
