package ru.talrifen.cards

/**
 * Not a data class, so equality is by identity, not by name and id.
 */
class ModelEntity(@JvmField val name: String, @JvmField val identifier: String)
