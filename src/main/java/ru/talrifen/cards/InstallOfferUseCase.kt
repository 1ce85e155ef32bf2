/*
 * A use case with a single call, checkInstallOffer, which returns nothing.
 */
package ru.talrifen.cards

interface InstallOfferUseCase {

    fun checkInstallOffer()
}
