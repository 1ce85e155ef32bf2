/*
 * Turns an image view and a card number or BIN into a Single for the logo step. Input the card
 * fragment judges long enough loads the logo through its logo builder and maps the result onto the
 * view. Shorter input emits the view paired with null, with no load.
 */
package ru.talrifen.cards

import android.widget.ImageView
import ru.tinkoff.mcp.card.CardFragment
import io.reactivex.Single
import io.reactivex.functions.Function

class CardLogoLoader<T, R>(val cardFragment: CardFragment) : Function<Pair<ImageView, String>, Single<*>> {
    override fun apply(p: Pair<ImageView, String>): Single<*> {
        val imageView = p.first
        val cardNumOrBin = p.second

        if (cardFragment.isNumberLongEnough(cardNumOrBin))
            return cardFragment
                    .cardLogoBuilder
                    .loadCardLogo(cardNumOrBin, false)
                    .map(LogoToViewMapper(imageView))
        else
            return Single.just(Pair(imageView, null))

    }
}
