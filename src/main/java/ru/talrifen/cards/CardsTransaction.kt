/*
 * Abstract card store in which subclasses supply a Flowable of cards, and replaceCards clears the
 * store, then inserts each card in list order.
 */
package ru.talrifen.cards

import io.reactivex.Flowable

abstract class CardsTransaction {

    abstract fun provideCards(): Flowable<List<BannerItem>>

    /**
     * Clearing comes first, so an empty list leaves the store empty.
     */
    open fun replaceCards(cards: List<BannerItem>) {
        replaceVehicles()
        cards.forEach {
            insertVehicle(it)
        }
    }

    // Deletes all stored cards.
    abstract fun replaceVehicles()

    abstract fun insertVehicle(vehicle: BannerItem)
}
