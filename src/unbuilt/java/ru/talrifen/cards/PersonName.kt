package ru.talrifen.cards

/**
 * All parts are optional and default to null.
 */
class PersonName(
        val middleName: EnteredValue.ViewModel? = null,
        val lastName: EnteredValue.ViewModel? = null,
        val firstName: EnteredValue.ViewModel? = null
)
