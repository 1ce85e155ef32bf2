/*
 * Callbacks the fines list fires: start a fine search, or open payment for one fine.
 */
package ru.talrifen.cards

interface FineListActions {

    fun searchFines()

    fun openFinePayment(fineWithPayment: FineUi)
}
