/*
 * Holds optional middle, last and first name values, each possibly null.
 */
package ru.talrifen.cards

class PersonName(
        val middleName: EnteredValue? = null,
        val lastName: EnteredValue? = null,
        val firstName: EnteredValue? = null
)
