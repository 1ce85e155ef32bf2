package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.Redirect
import io.reactivex.Maybe as RxMaybe

internal interface StartRedirectProvider : StatefulComponent {

    /**
     * May complete empty when there is no redirect.
     */
    fun redirect(): RxMaybe<Redirect>
}
