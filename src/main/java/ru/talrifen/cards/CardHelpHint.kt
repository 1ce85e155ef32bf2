package ru.talrifen.cards

/**
 * Where the number and the expiry date stand on a bank card (85.6 x 54 mm).
 */
class CardHelpHint : ItemGroup(
    "856:540",
    items = listOf(
        RectGroup(name = "number", ORect(8F, 52F, 84F, 10F), isStatic = false),
        RectGroup(name = "expiry_date", ORect(40F, 66F, 22F, 8F), isStatic = false)
    )
)
