/*
 * Rx callback that passes each subscription flag to the presenter's runAnalyticsWhenReady.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class SubscriptionConsumer<T: Boolean>(val holder: PresenterHolder) : Consumer<T> {

  override fun accept(isSubscribed: T) {
    holder.presenter.runAnalyticsWhenReady(isSubscribed)
  }
}
