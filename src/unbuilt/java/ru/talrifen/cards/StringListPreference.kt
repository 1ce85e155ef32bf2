package ru.talrifen.cards

/**
 * Type token carrying List<String> for preference storage.
 */
class StringListPreference : TypeHolder<List<String>>()
