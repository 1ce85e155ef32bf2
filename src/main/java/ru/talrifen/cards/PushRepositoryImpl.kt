/*
 * Push repository backed by the given PreferencesRepository, which it exposes as is.
 */
package ru.talrifen.cards

class PushRepositoryImpl(override val prefsRepository: PreferencesRepository) : PushRepository
