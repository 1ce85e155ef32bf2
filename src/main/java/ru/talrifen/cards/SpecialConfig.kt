package ru.talrifen.cards

/**
 * A marker with no members; SpecialConfigImpl backs it with BaseConfig.
 */
interface SpecialConfig
