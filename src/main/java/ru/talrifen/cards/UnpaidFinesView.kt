/*
 * Screen states for unpaid fines: no documents, no fines, or a count.
 */
package ru.talrifen.cards

interface UnpaidFinesView {

    fun showNoDocumentsState()

    fun showNoFinesState()

    fun showFineCount(fineCount: Int)
}
