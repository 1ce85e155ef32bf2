/*
 * Success callback for the delayed search alert. It shows the message and adds the
 * enable-notifications button only for an AlertMessage.
 */
package ru.tinkoff.mcp.payment.actsearch

import ru.talrifen.cards.UserFriendlyMessage

class DelayedSearchMessageHandler(
    val presenter: ActSearchPresenter
) : (UserFriendlyMessage) -> Unit {

  override fun invoke(userFriendlyMessage: UserFriendlyMessage) {
    presenter.viewState.showDelayedSearchAlert(
        userFriendlyMessage.message,
        userFriendlyMessage is UserFriendlyMessage.AlertMessage
    )
  }
}
