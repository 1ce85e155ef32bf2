/*
 * Wraps the presenter's Google Play availability check in a Callable, so the check runs only when
 * call() is invoked, on whichever thread invokes it.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter

internal class GooglePlayAvailabilityCallable<V>(private val presenter: FineDetailsPresenter) : Callable<V> {
    /**
     * The unchecked cast means callers must pick V matching the type isGooglePlayAvailable returns, or a
     * ClassCastException surfaces at the use site.
     */
    override fun call(): V = presenter.mapsAvailabilityDelegate.isGooglePlayAvailable() as V
}
