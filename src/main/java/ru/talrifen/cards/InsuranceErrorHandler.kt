/*
 * Rx error consumer that logs each throwable under the updater's simple class name and never
 * rethrows it.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class InsuranceErrorHandler(private val calculator: InsurancePricesUpdater) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.error(calculator.javaClass.simpleName, "Unable to handle insurance calculation event", e)
    }
}
