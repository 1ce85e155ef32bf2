package ru.talrifen.cards

import ru.tinkoff.editcard.EditCard

/**
 * Opens the pay screen's card form for typing a card.
 */
fun setupEditCard(editCard: EditCard?) {
    // With a null editCard nothing happens.
    editCard?.prepareForInput()
}
