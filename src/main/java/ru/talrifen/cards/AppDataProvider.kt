/*
 * Gives the app version, which may be null, and a Maybe of a pending token.
 */
package ru.talrifen.cards

import io.reactivex.Maybe
import ru.tinkoff.mcp.domain.app.Version

interface AppDataProvider {

    val version: Version?

    val pendingToken: Maybe<String>
}
