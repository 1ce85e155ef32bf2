package ru.talrifen.cards

/**
 * Keeps the last push security token in the preferences.
 */
interface PushRepository {

    val prefsRepository: PreferencesRepository
}
