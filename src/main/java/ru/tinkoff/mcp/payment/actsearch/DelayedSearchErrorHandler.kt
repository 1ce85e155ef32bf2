/*
 * Error callback for loading the delayed search alert: any failure shows the penalty-not-found
 * dialog.
 */
package ru.tinkoff.mcp.payment.actsearch

class DelayedSearchErrorHandler(
    val presenter: ActSearchPresenter
) : (Throwable) -> Unit {

  override fun invoke(throwable: Throwable) {
    presenter.viewState.showPenaltyNotFound(presenter.actSearchUseCase.enteredResolution)
  }
}
