package ru.talrifen.cards

/**
 * The go-abroad offer settings: whether it is on, the silent period between showings, how many
 * times it may be shown and the store link.
 */
class GoAbroadConfig(
        val enabled: Boolean,
        val showInterval: Long,
        val maxShowCount: Int,
        val url: String
)
