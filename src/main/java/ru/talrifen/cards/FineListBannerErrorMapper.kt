/*
 * Maps a banner stream error to an empty Optional, so the stream can go on without a banner. The
 * error is logged under the presenter's class name and sent to the presenter's error reporter.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Function

class FineListBannerErrorMapper<T, R>(private val presenter: FineListPresenter) : Function<T, R> {
    override fun apply(t: T): R {
        val error = t as Throwable
        Logger.error(presenter.javaClass.name, "Error transform fines list banner", error)
        presenter.errorReporter.report(Exception("Error transform fines list banner", error))
        return Optional.empty<Any>() as R
    }
}
