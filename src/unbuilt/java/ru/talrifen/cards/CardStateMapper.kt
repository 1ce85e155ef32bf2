/*
 * Maps every Card to Option2.Second, without reading the card at all.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import io.reactivex.functions.Function

object CardStateMapper : Function<Card, Option2<CardState?>?>
{
    override fun apply(`object`: Card): Option2<CardState?>? {
        return  Option2.Second
    }
}
