/*
 * Card input fragment that, once its view exists, gives the number, CVC and date fields one shared
 * red error color.
 */
package ru.tinkoff.mcp.more.cards.add_new

import android.os.Bundle
import android.view.View
import ru.talrifen.cards.R
import ru.talrifen.cards.getColorCompat
import ru.tinkoff.mcp.card.CardFragment

class AddNewCardInputFragment: CardFragment() {

    private var errorColor: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The color is read here because requireContext only works while the fragment is attached.
        // The initial -1 is replaced at this point.
        errorColor = requireContext().getColorCompat(R.color.red_1)
        editCard.cardNumberEditText.setErrorColor(errorColor)
        editCard.cvcEditText.setErrorColor(errorColor)
        editCard.dateEditText.setErrorColor(errorColor)
    }
}
