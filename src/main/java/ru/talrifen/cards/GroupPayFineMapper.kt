/*
 * An RxJava Function that turns a triple of payable fines, other fines and documents into UI
 * models for the payable fines, together with a count.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import io.reactivex.functions.Function

class GroupPayFineMapper(private val presenter: GroupPayFineListPresenter) :
    Function<Triple<List<Fine>?, List<Fine>, Documents>, Pair<List<FineUi>, Int>> {
    override fun apply(triple: Triple<List<Fine>?, List<Fine>, Documents>): Pair<List<FineUi>, Int> {
        // Throws NullPointerException when the first list is null. The second and third values are
        // used as they are.
        val payable = triple.first!!
        val nonPayable = triple.second
        val documents = triple.third
        return Pair(
            payable.map { fine -> presenter.fineModelTransformer.toFineUi(fine, documents, true) },
            nonPayable.size - payable.size
        )
    }
}
