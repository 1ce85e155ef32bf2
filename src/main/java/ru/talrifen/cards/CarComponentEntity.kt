package ru.talrifen.cards

/**
 * A car reference row: display name and its reference id.
 */
open class CarComponentEntity(@JvmField val name: String, @JvmField val identifier: String)
