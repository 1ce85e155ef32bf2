package ru.talrifen.cards

/**
 * A plain value holder; nothing here interprets forced, timestamp or versionCode.
 */
class GoAbroadConfig(
        val forced: Boolean,
        val timestamp: Long,
        val versionCode: Int,
        val storeUrl: String
)
