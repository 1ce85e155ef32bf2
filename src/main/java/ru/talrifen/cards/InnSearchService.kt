/*
 * Looks up an INN string from a name, a birth date and a passport, returning it directly rather
 * than as a stream.
 */
package ru.talrifen.cards

import java.util.Date
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport

interface InnSearchService {

    fun searchInn(fullName: Name, birthDate: Date, passport: Passport): String
}
