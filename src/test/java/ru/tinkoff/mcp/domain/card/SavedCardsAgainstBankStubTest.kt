/*
 * Adds a card, lists it and removes it through the app graph's card use cases against a
 * BankApiStub on port 8080, with a sync after each change. Every call is subscribed on the io
 * scheduler and blocked on. The local list read after each sync must reflect the change: first one
 * card with the added id and its brand, then none.
 */
package ru.tinkoff.mcp.domain.card

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CardsUseCaseImpl
import stubs.server.BankApiStub

@RunWith(RobolectricTestRunner::class)
class SavedCardsAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun cardIsAttachedListedWithItsBrandAndDetached() {
        // The stub is started inside the test and stopped in finally, so a failed assertion still
        // stops it.
        val stub = BankApiStub(8080).start()
        try {
            val graph = AppUtils.appComponent()
            // the screens run these off the main thread, where Room allows its queries
            val io = Schedulers.io()
            val cards = graph.cardsUseCase() as CardsUseCaseImpl
            // The brand is looked up from the card number's BIN, and this card number must map to
            // the brand name given here.
            assertEquals("visa", graph.cardInfoUseCase().getCardBrandInfo(CardBin("4111111111111111"), false).subscribeOn(io).blockingGet().name)

            // addCard returns the added card, and the listed card's id must match its id.
            val added = cards.addCard("5555555555554444", "12/30", "123").subscribeOn(io).blockingGet()
            graph.syncCardsUseCase().syncCards().subscribeOn(io).blockingAwait()
            // The first emission of the local list after the sync must hold exactly one card.
            val listed = cards.getCardsLocal(false).subscribeOn(io).blockingFirst().single()
            assertEquals(added.id, listed.id)
            // The stored card's brand is resolved too, from its own number.
            assertEquals("mastercard", listed.brandInfo.name)

            // The deletion is followed by another sync before the local list is read again, and
            // that list must be empty.
            cards.deleteCard(listed).subscribeOn(io).blockingAwait()
            graph.syncCardsUseCase().syncCards().subscribeOn(io).blockingAwait()
            assertTrue(cards.getCardsLocal(false).subscribeOn(io).blockingFirst().isEmpty())
        } finally {
            stub.stop()
        }
    }
}
