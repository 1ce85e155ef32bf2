/*
 * Stateful component that supplies the start redirect as a Maybe, which may complete without a
 * value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import io.reactivex.Maybe

internal interface StartRedirectProvider : StatefulComponent {

    fun redirect(): Maybe<Redirect>
}
