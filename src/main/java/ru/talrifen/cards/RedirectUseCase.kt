/*
 * Supplies a deferred Redirect as a Maybe, which may complete without one.
 */
package ru.talrifen.cards

import io.reactivex.Maybe
import ru.tinkoff.mcp.domain.start.Redirect

interface RedirectUseCase {

    fun getDeferredRedirect(): Maybe<Redirect>
}
