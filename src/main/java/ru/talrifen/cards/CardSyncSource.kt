/*
 * Stateful sync source whose Result pairs a success flag with local cards.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card

interface CardSyncSource : StatefulComponent {

    data class Result(

            val isSuccessfulSync: Boolean,
            val localCards: List<Card>
    )

}
