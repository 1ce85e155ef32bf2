/*
 * Holds one InnSearchPresenter, fixed at construction, and is typed as a plain function of
 * Throwable.
 */
package ru.tinkoff.mcp.inn.search

/**
 * Error callback that passes every Throwable to the presenter's showError.
 */
class InnSearchErrorCallback(private val presenter: InnSearchPresenter) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        presenter.showError(e)
    }
}
