/*
 * Wraps a Card as a parcelable list item whose id and text come from the card and whose icon is
 * built by CardLogoProvider. Only the card goes into a Parcel. CardCreator rebuilds the item by
 * passing that card back to the constructor, which runs injection again.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import ru.tinkoff.mcp.domain.card.Card

class CardItem(val card: Card) : ItemParcelable(
        card.persistentId,
        card.fetchCardText(),
        null,
        null
) {

    /**
     * getIconDrawable reads cardLogoBuilder, a lateinit property. If injection here does not set
     * it, that read throws.
     */
    init {
        appComponent().inject(this)
    }

    lateinit var cardLogoBuilder: CardLogoProvider

    override fun getIconDrawable(context: Context): Drawable? = cardLogoBuilder.createLogo(context, card)

    /**
     * Writes only the card, and flags are ignored. The id and text are derived from the card again
     * on read, so createFromParcel must read exactly one serializable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(card)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CardItem> = CardCreator()
    }

    class CardCreator : Parcelable.Creator<CardItem> {

        override fun createFromParcel(`in`: Parcel): CardItem = CardItem(`in`.readSerializable() as Card)

        override fun newArray(size: Int): Array<CardItem?> = arrayOfNulls(size)
    }
}
