/*
 * Updates the payment result view from a pair holding a success flag and an optional redirect
 * link. The failure element is visible whenever the flag is false, and the redirect link is shown
 * only on success with a link present. The view state must be a PaymentResultView, otherwise each
 * cast throws.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.result.OnFirstViewAttach
import io.reactivex.functions.Consumer

internal class PaymentResultUpdater<T> : Consumer<Pair<Boolean, Optional<String>>> {

    private val outerListener: OnFirstViewAttach

    constructor(outerListener: OnFirstViewAttach) {
        this.outerListener = outerListener
    }

    override fun accept(pair: Pair<Boolean, Optional<String>>) {
        val (success, redirectLink) = pair
        (outerListener.presenter.getViewState() as PaymentResultView).setFailureVisible(!success)
        val link = redirectLink.value
        // For example, a pair of true and an empty link hides both the failure element and the
        // link, while false with any link shows the failure element and hides the link.
        if (success && link != null) {
            (outerListener.presenter.getViewState() as PaymentResultView).setRedirectLinkVisible(true)
            (outerListener.presenter.getViewState() as PaymentResultView).showRedirectLink(link)
        } else {
            (outerListener.presenter.getViewState() as PaymentResultView).setRedirectLinkVisible(false)
        }
    }
}
