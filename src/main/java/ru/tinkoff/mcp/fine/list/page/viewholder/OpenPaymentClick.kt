/*
 * Click handler that opens payment for its stored fine. The FineListActions it holds must also be
 * a FineListViewActions, because it is cast on every click.
 */
package ru.tinkoff.mcp.fine.list.page.viewholder

import android.view.View
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineListViewActions
import ru.talrifen.cards.FineListActions

class OpenPaymentClick(
    private val clickListener: FineListActions,
    private val fineWithPayment: FineUi
) : (View) -> Unit {
    override fun invoke(it: View) {
        (clickListener as FineListViewActions).openFinePayment(fineWithPayment)
    }
}
